/*
 * Shows a transfer screen for one user. ARouter injection first fills userId, userName and
 * userFace from the intent, and then the face image and nickname are displayed. A debounced tap on
 * confirm rejects an empty amount and otherwise hands userId and the typed amount to a
 * TransferDialog. When the dialog's callback runs, the activity returns RESULT_OK to its caller
 * and finishes.
 */
package com.renvania.imkit.ui

import android.app.Activity
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.ImageLoader
import com.renvania.imkit.R
import kotlinx.android.synthetic.main.chatting_activity_c2c_transfer.*

class C2CTransferActivity : BaseActivity() {

    @JvmField
    var userId: String = ""

    @JvmField
    var userName: String = ""

    @JvmField
    var userFace: String = ""

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_c2c_transfer
    }

    override fun initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        // This must run before the next two lines read userFace and userName, or they would still
        // hold their empty defaults.
        ARouter.getInstance().inject(this)
        ImageLoader.loadImage(this, userFace, findViewById(R.id.face_iv))
        findViewById<TextView>(R.id.nick_tv).text = userName
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.sure_tv)) {
            if (money_et.text.isNullOrEmpty()) {
                ToastUtils.showShort("请输入金额")
                return@applySingleDebouncing
            }
            val dialog = TransferDialog(userId, money_et.text.toString()) {
                setResult(Activity.RESULT_OK)
                finish()
            }
            dialog.show(supportFragmentManager)
        }
    }

}
