/*
 * An Android screen that lets a user pick one of several accounts linked to a phone number and log
 * in as it. The account list comes in through the "data" intent extra. initView preselects an
 * entry, and each row tap moves the check mark and mirrors the choice into accountBean and the
 * header avatar and nickname. Tapping join runs a login chain: doLogin, then getUserInfo, then
 * LoginHelper.loginTim, then navigation to /main/main. The loading dialog stays up until the chain
 * either fails, showing a toast, or arrives at the main screen.
 */
package com.renvania.voice.ui.login

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.AccountBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.msg.AppManager
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.LoginHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R

import org.greenrobot.eventbus.EventBus

/**
 * 通过手机号选择账号登录界面
 */
class SelectAccountByPhoneActivity : BaseActivity() {

    /**
     * Holds the account that will be logged in. It starts empty so initView can tell from a blank
     * user_id that no entry was marked as last used.
     */
    private var accountBean: AccountBean = AccountBean()

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }
    private val accountAdapter by lazy {
        AccountByPhoneAdapter().apply {
            setOnItemClickListener { adapter, parent, position ->
                if (!data[position].isChecked) {
                    data.forEachIndexed { index, item ->
                        item.isChecked = position == index
                    }
                    loadSelectAccountView(data[position])
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    var data: ArrayList<AccountBean> = arrayListOf()

    override fun getLayoutId(): Int = R.layout.activity_select_account_by_phone

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        ARouter.getInstance().inject(this)
        // The list must hold at least one entry, because data[0] is read below when no entry has
        // last_login == 1.
        data = intent.getSerializableExtra("data") as ArrayList<AccountBean>

        findViewById<RecyclerView>(R.id.account_select_rv).apply {
            layoutManager = LinearLayoutManager(this@SelectAccountByPhoneActivity)
            adapter = accountAdapter
        }
        for (bean in data) {
            // If several entries have last_login == 1, each one gets checked, and the last of them
            // ends up in accountBean and the header.
            if (bean.last_login == 1) {
                bean.isChecked = true
                loadSelectAccountView(bean)
            }
        }
        accountAdapter.setNewData(data)
        // Fallback when no last-used entry was found: the first account is checked and shown
        // instead.
        if (accountBean.user_id.isNullOrEmpty()) {
            data[0].isChecked = true
            accountAdapter.notifyItemChanged(0)
            loadSelectAccountView(data[0])
        }
        findViewById<TextView>(R.id.join_tv).setOnClickListener {
            // Type 8 matches neither 2 nor 3, so the third-party flag stays false, and
            // upLoadLoginData reports this login as "PHONE".
            startLogin(8)
        }
    }

    override fun initData() {

    }

    private fun loadSelectAccountView(bean: AccountBean) {
        this.accountBean = bean
        ImageLoader.loadAvatar(this, bean.face, findViewById<ImageView>(R.id.face_iv))
        findViewById<TextView>(R.id.nick_tv).text = bean.nickname
    }

    /**
     * 开始登录
     */
    private fun startLogin(type: Int) {
        // Reset first so a true value left over from an earlier third-party login does not carry
        // over to other types.
        UserManager.AppConfigHolder.setThirdPartyLogin(false)
        when (type) {
            // WX
            2 -> {
                UserManager.AppConfigHolder.setThirdPartyLogin(true)
            }
            // QQ
            3 -> {
                UserManager.AppConfigHolder.setThirdPartyLogin(true)
            }
        }
        doLogin(type)
    }

    private fun upLoadLoginData(type: Int, id: String) {
        // Maps the login type to a report label: 2 gives WX, 3 gives QQ, 4 gives PWD, and any
        // other value, such as 8, gives PHONE.
        when (type) {
            2 -> {
                ActivityHolder.reportLogin("WX", id)
            }

            3 -> {
                ActivityHolder.reportLogin("QQ", id)
            }
            4 -> {
                ActivityHolder.reportLogin("PWD", id)
            }
            else -> {
                ActivityHolder.reportLogin("PHONE", id)
            }
        }
    }

    /**
     * 执行登录
     * @param type Int
     */
    private fun doLogin(type: Int) {
        // Shown here and hidden only by an error branch or by arrival at the main screen, so it
        // covers the whole chain.
        loadingDialog.show()
        NetService.getInstance(this).loginForAccount(
            accountBean.user_id,
            type,
            accountBean.mobile,
            object : Callback<LoginBean>() {
                override fun onSuccess(nextPage: Int, bean: LoginBean, code: Int) {
                    upLoadLoginData(type, bean.user_id.toString())
                    // Only a value of exactly 1 marks a new user; 0 or any other value clears the
                    // flag.
                    if (bean.new == 1) {
                        UserManager.AppConfigHolder.setNewUser(true)
                    } else {
                        UserManager.AppConfigHolder.setNewUser(false)
                    }
                    getUserInfo(bean)
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    loadingDialog.dismiss()
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }

    private fun getUserInfo(loginBean: LoginBean) {
        // Token and ids are stored before the profile request and are cleared if that request
        // fails.
        UserManager.AppConfigHolder.setToken(loginBean.token)
        // These values are stored before the profile request because that request and the later
        // calls run under the new session.
        UserManager.AppConfigHolder.setUserId(loginBean.user_id)
        UserManager.AppConfigHolder.setRoomId(loginBean.room_id)
        NetService.getInstance(this)
            .getMineInfo("", object : Callback<MineBean>() {
                override fun onSuccess(nextPage: Int, bean: MineBean, code: Int) {
                    LoginHelper.loginTim(
                        loginBean.user_id,
                        loginBean.sig,
                        object : LoginHelper.Callback {
                            override fun onSuc() {
                                // The login event and AppManager.onLogin run before loginSuc
                                // receives the profile, and navigation starts only after all
                                // three.
                                EventBus.getDefault()
                                    .post(LoginEvent(true))
                                AppManager.onLogin()
                                LoginHelper.loginSuc(
                                    loginBean.user_id,
                                    loginBean.token,
                                    loginBean.sig,
                                    bean
                                )
                                val activity = this@SelectAccountByPhoneActivity
                                ARouter.getInstance().build(
                                    "/main/main"
                                )
                                    .withTransition(
                                        R.anim.anim_bottom_in,
                                        R.anim.anim_bottom_out
                                    )
                                    .navigation(activity, object : NavCallback() {
                                        // The dialog is dismissed and the screen finished only
                                        // once the main route has arrived, so the user never sees
                                        // this screen without its loading dialog in between.
                                        override fun onArrival(postcard: Postcard?) {
                                            activity.loadingDialog.dismiss()
                                            activity.finish()
                                        }
                                    })
                            }

                            override fun onFail(msg: String) {
                                // The messaging login failed after credentials were stored, so the
                                // session is cleared before the error is shown.
                                LoginHelper.loginOut()
                                ToastUtils.showShort(msg)
                                loadingDialog.dismiss()
                            }
                        })
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // The profile request failed, so the token and ids stored above are cleared
                    // again via loginOut.
                    LoginHelper.loginOut()
                    ToastUtils.showShort(msg)
                    loadingDialog.dismiss()
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }
}
