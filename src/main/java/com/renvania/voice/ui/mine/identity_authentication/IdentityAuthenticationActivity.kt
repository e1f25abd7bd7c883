/*
 * Submits name and ID number for manual verification. On success it updates the cached local user,
 * opens the review screen and finishes. On failure it shows the server's message and stays open.
 */
package com.renvania.voice.ui.mine.identity_authentication

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R

/**
 * 人工实名认证（/app/thirdAuthentication）：提交姓名与身份证号，转到审核中
 */
class IdentityAuthenticationActivity : BaseActivity() {

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, IdentityAuthenticationActivity::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_identity_authentication

    override fun initView() {
        findViewById<TextView>(R.id.submit_tv).setOnClickListener {
            // Both fields are sent untrimmed.
            NetService.getInstance(this).identitySubmit(findViewById<EditText>(R.id.et_real_name).text.toString(),
                findViewById<EditText>(R.id.et_id_card).text.toString(), object : Callback<BaseBean>() {
                    override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                        // Sets identify_status to 1 on the cached user and saves it, so readers of
                        // the local user see the change without a refetch; this step is skipped if
                        // no user is cached.
                        UserManager.getLocalUser()?.let {
                            it.identify_status = 1
                            UserManager.saveLocalUser(it)
                        }
                        // The review screen is started before finish, so it replaces this screen
                        // instead of leaving it on the back stack.
                        startActivity(ExamineActivity.newIntent(this@IdentityAuthenticationActivity))
                        finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastHelper.showToast(this@IdentityAuthenticationActivity, msg)
                    }

                    override fun isAlive(): Boolean = isLive
                })
        }
    }
}
