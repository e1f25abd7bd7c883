/*
 * Onboarding screen that takes a gender choice, sends it to the server and then opens the main
 * screen. Building the view clears the new-user flag and wires the join button to submit. The
 * submit callback picks which room, if any, to pass to "/main/main" and then closes this screen.
 * Back presses are swallowed, so the screen is left only after a submit result. The lifecycle and
 * key overrides report to NBS instrumentation around their super calls.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RadioGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.MatchRoomBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.base.util.TimeUtil
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R

/**
 * @Description 新手引导个人信息
 */
class PerfectPersonInfoActivity : BaseActivity() {

    @JvmField
    var nbsTraceUnit: NBSTraceUnit? = null

    override fun getLayoutId(): Int = R.layout.activity_perfact_person_info

    override fun initData() {

    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true).init()
        // The new-user flag is cleared as soon as the view is built, before any submit result, so
        // it stays cleared even if the request later fails.
        UserManager.AppConfigHolder.setNewUser(false)

        findViewById<TextView>(R.id.join_tv).setOnClickListener { submit() }
    }

    private fun submit() {
        // Gender is 1 when the boy button is checked and 2 otherwise, including when nothing is
        // checked. The time passed is about 18 years ago: 18*1000*60*60*24 is 1,555,200,000, which
        // still fits in an Int, and multiplying by 365L widens it to 567,648,000,000 ms, ignoring
        // leap days.
        NetService.getInstance(this).pecfectInfo(
            if (findViewById<RadioGroup>(R.id.gender_rg).checkedRadioButtonId == R.id.boy_rb) 1 else 2,
            "",
            TimeUtil.getTime(System.currentTimeMillis() - 18 * 1000 * 60 * 60 * 24 * 365L),
            object :
                Callback<MatchRoomBean>() {
                override fun onSuccess(code: Int, data: MatchRoomBean, msg: Int) {
                    // Rooms are tried in order: first the server's room_id, if it is neither empty
                    // nor "0"; then the stored room id, if it is nonzero; otherwise main opens
                    // with no room. For example, room_id "0" with a stored id of 42 opens main
                    // with roomid "42".
                    if (!data.room_id.isNullOrEmpty() && data.room_id != "0") {
                        ARouter.getInstance().build("/main/main").withString("roomid", data.room_id)
                            .withString("roomIcon", data.room_icon).navigation()
                        finish()
                    } else if (UserManager.AppConfigHolder.getRoomId() != 0) {
                        ARouter.getInstance().build("/main/main")
                            .withString("roomid", UserManager.AppConfigHolder.getRoomId().toString())
                            .navigation()
                        finish()
                    } else {
                        ARouter.getInstance().build("/main/main").navigation()
                        finish()
                    }

                }

                // A failure still reaches the main screen after the toast, so the user is never
                // stuck here.
                override fun onError(msg: String, error: Throwable, code: Int) {
                    ToastHelper.showToast(this@PerfectPersonInfoActivity, msg)
                    //失败的情况下默认进入主页
                    ARouter.getInstance().build("/main/main").navigation()
                    finish()
                }

                override fun isAlive(): Boolean {
                    // Tells the Callback whether this activity is still alive.
                    return this@PerfectPersonInfoActivity.isActivityAlive()
                }

            })
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PerfectPersonInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 不允许返回，必须完成信息
    override fun onBackPressed() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so the trace covers creation, and the end marker
        // follows it.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        // Activity 创建完毕结束
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * NBS 用户行为录制
     * 按下手机按键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        // The key action is recorded first, and the super result is returned unchanged, so default
        // key handling still applies.
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);
        super.onRestart()
        // 标准插装点 应用从后台到前台切换 结束
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);
        super.onResume()
        // 标准插装点 应用从后台到前台切换 结束
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        // The start is reported to the state monitor before super.onStart runs. The end marker is
        // placed after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name);
        super.onStart()
        // 标准插装点 应用从后台到前台切换 结束
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name);
        super.onStop()
    }
}
