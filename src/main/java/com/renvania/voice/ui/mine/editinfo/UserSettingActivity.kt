/*
 * Runs the user settings screen: initView sets the teen-mode status label and wires each row to a
 * destination. Destinations are started directly as activities, opened through ARouter paths, or
 * handled in place: clearing the image cache, checking for updates, and a confirm dialog that
 * posts a logout event on EventBus. onResume reads the teen-mode status again so the label matches
 * the current setting after the user returns from another screen. The lifecycle and key overrides
 * wrap each super call with NBS instrumentation calls, some placed before super and the rest after
 * it.
 */
package com.renvania.voice.ui.mine.editinfo

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.SettingsHelper
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R
import com.renvania.voice.ui.mine.PrivacySettingActivity
import com.renvania.voice.ui.mine.about.AboutActivity
import com.renvania.voice.ui.mine.feedback.FeedbackActivity
import com.renvania.voice.ui.mine.message.MessageManageActivity

import org.greenrobot.eventbus.EventBus

class UserSettingActivity : BaseActivity() {
    lateinit var traceUnit: NBSTraceUnit
    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }


    override fun initData() {

    }

    override fun initView() {
        // A teen-mode value of 0 shows the "not enabled" text, and any other value shows
        // "enabled".
        if (UserManager.AppConfigHolder.getTeenMode() == 0){
            findViewById<TextView>(R.id.young_model_status_tv).text = "未开启"
        }else{
            findViewById<TextView>(R.id.young_model_status_tv).text = "已开启"
        }
        findViewById<TextView>(R.id.feedback_tv).setOnClickListener {

            // This row and the anchor center row below both open the same feedback screen.
            startActivity(FeedbackActivity.newIntent(this))

        }

        findViewById<TextView>(R.id.clear_cache_tv).setOnClickListener {
            // The image cache is cleared first and then the toast is shown, on the same click.
            ImageLoader.clearCache(this)
            ToastHelper.show(this@UserSettingActivity, "清理成功")

        }
        findViewById<TextView>(R.id.about_tv).setOnClickListener {
            // The two extras are passed on from the intent that started this screen; if either is
            // missing, getStringExtra gives null and that null is what AboutActivity receives.
            startActivity(AboutActivity.newIntent(this,intent.getStringExtra("customServiceQq"),intent.getStringExtra("familyEntryQq")))
        }

        findViewById<TextView>(R.id.update_tv).setOnClickListener {
            SettingsHelper.checkUpdate(this, true)
        }
        findViewById<TextView>(R.id.exit_tv).setOnClickListener {
            CommonDialog(this).setTitle("友情提示")
                .setMessage("确定退出登录么？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") {
                    // LoginEvent(false) is posted only when the user confirms, and the cancel
                    // button has no listener; what a logout does is left to whoever subscribes to
                    // this event.
                    EventBus.getDefault().post(LoginEvent(false))
                }.show()
        }

        findViewById<TextView>(R.id.logout_account_ll).setOnClickListener {
            ARouter.getInstance().build("/mine/accountManage").navigation()

        }


        findViewById<TextView>(R.id.third_bind_tv).setOnClickListener {
            ARouter.getInstance().build("/app/thirdUnBind").navigation()
        }

        // 无论哪种授权方式都隐藏第三方绑定入口
        if (UserManager.getLocalUser()!!.authorization == 1){
            // Because the row is hidden on every branch, its click listener above can't be reached
            // while this code stands.
            findViewById<TextView>(R.id.third_bind_tv).visibility = View.GONE
        }else if (UserManager.getLocalUser()!!.authorization == 2){
            findViewById<TextView>(R.id.third_bind_tv).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.third_bind_tv).visibility = View.GONE
        }

        findViewById<TextView>(R.id.anchor_center_tv).setOnClickListener {
            startActivity(FeedbackActivity.newIntent(this))
        }

        findViewById<TextView>(R.id.switch_tv).setOnClickListener {
            ARouter.getInstance().build("/mine/switchAccount").navigation()
        }

        // This row is looked up as a LinearLayout, unlike the TextView rows, so the whole row
        // takes the click.
        findViewById<LinearLayout>(R.id.young_model_tv).setOnClickListener {
            ARouter.getInstance().build("/mine/adolescentModel").navigation()
        }

        findViewById<TextView>(R.id.account_safe_tv).setOnClickListener {
            ARouter.getInstance().build("/mine/accountSafe").navigation()
        }
        findViewById<TextView>(R.id.account_setting_tv).setOnClickListener {
            ARouter.getInstance().build("/app/accountSetting").navigation()
        }
        findViewById<TextView>(R.id.message_manage_tv).setOnClickListener {
            startActivity(Intent(this, MessageManageActivity::class.java))
        }
        findViewById<TextView>(R.id.privacy_tv).setOnClickListener {
            startActivity(Intent(this, PrivacySettingActivity::class.java))
        }


    }


    /**
     * The resume-begin call comes before super and the end call after it, so the measured span
     * covers the label refresh.
     */
    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        // Repeats the check from initView so a change made on the adolescent model screen shows
        // once this screen comes back to the front.
        if (UserManager.AppConfigHolder.getTeenMode() == 0){
            findViewById<TextView>(R.id.young_model_status_tv).text = "未开启"
        }else{
            findViewById<TextView>(R.id.young_model_status_tv).text = "已开启"
        }
        NBSAppInstrumentation.activityResumeEndIns()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so it covers everything the base activity does
        // while creating the screen.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is recorded first, and then the default handling runs and its result is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }
    override fun onStart() {
        // The start is reported to the state monitor before super.onStart, and the end of the
        // start is marked after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }
    override fun onStop() {
        // Only the stop is reported here, before super.onStop, with no matching end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }}
