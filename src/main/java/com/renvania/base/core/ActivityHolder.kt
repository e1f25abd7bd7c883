/*
 * Process-wide singleton that keeps the Application and a list of live activities, kept up to date
 * by lifecycle callbacks registered in init. init must run before anything reads context,
 * including topActivity and BaseFragment.getHostContext, because the lateinit property throws
 * until it is assigned. Activities are added on create and removed on destroy. The last element is
 * therefore the most recently created activity still alive, not necessarily the focused one.
 */
package com.renvania.base.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.umeng.analytics.MobclickAgent

/**
 * 持有应用上下文与当前打开的Activity
 */
object ActivityHolder {

    lateinit var context: Application

    /**
     * Ordered by creation time; filled only by the callbacks registered in init.
     */
    private val activities = ArrayList<Activity>()

    /** 栈顶的Activity，没有打开的Activity时为应用上下文 */
    val topActivity: android.content.Context
        get() = activities.lastOrNull() ?: context

    /** 是否正在离开房间 */
    private var leaving = false

    /** 是否有自己的房间在开播 */
    private var roomActive = false

    /** 房间IM群的加入状态 */
    val holder = JoinedHolder()

    /**
     * A plain mutable flag that stays false until setJoined(true) is called.
     */
    class JoinedHolder {
        private var joined = false

        fun setJoined(joined: Boolean) {
            this.joined = joined
        }

        fun isJoined() = joined
    }

    fun setLeaving(leaving: Boolean) {
        this.leaving = leaving
    }

    fun setRoomActive(active: Boolean) {
        roomActive = active
    }

    /**
     * 统计登录方式：WX、QQ、PWD、PHONE
     */
    fun reportLogin(type: String, id: String) {
        MobclickAgent.onProfileSignIn(type, id)
    }

    /**
     * Null when no activity is alive, unlike topActivity, which falls back to context.
     */
    fun getCurrentActivity(): Activity? = activities.lastOrNull()

    /**
     * Returns the live backing list itself, typed as read-only, so it reflects later additions and
     * removals.
     */
    fun getActivities(): List<Activity> = activities

    fun init(app: Application) {
        context = app
        // Without this registration the activity list stays empty, so topActivity always returns
        // the Application.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun initSdk(app: Application) {
        Utils.init(app)
    }
}
