/*
 * Base for the app's activities. onCreate locks the screen to portrait and inflates the layout
 * from getLayoutId, then wires the toolbar and calls initView and then initData, and finally
 * registers with EventBus. isLive is true from create or resume until pause or destroy. When
 * needFloatingView is true, the floating view is attached on resume and detached on destroy. The
 * class also pins font scale to 1.0 and hides the soft keyboard when a tap lands outside the
 * focused EditText.
 */
package com.renvania.base.core

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.KeyboardUtils
import com.imuxuan.floatingview.FloatingView
import com.umeng.analytics.MobclickAgent
import com.renvania.base.R
import com.renvania.base.bean.event.BaseEventBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * activity基类
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Paging cursor for subclasses, starting at 1; nothing in this class changes it.
     */
    var page = 1
    /**
     * Read in onResume and onDestroy, so a subclass must set it false before onResume to skip both
     * the attach and the detach.
     */
    var needFloatingView = true;

    /**
     * Exposed through isActivityAlive.
     */
    var isLive = false

    companion object {
        /**
         * Load-type flags for subclasses: 1 for a refresh, 0 for a load-more.
         */
        const val TYPE_REFRESH = 1
        const val TYPE_LOADMROE = 0
    }

    /**
     * 设置全局状态栏颜色
     * @param useThemestatusBarColor 是否设置主题颜色为状态栏颜色
     * @param useStatusBarColor 是否使用浅色状态栏（true时状态栏字体变为黑色）
     */
    protected fun setBaseStatusBar(useThemestatusBarColor:Boolean,useStatusBarColor:Boolean) {
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21
            // Lays content out behind the status bar, so the colour chosen below, or transparency,
            // shows through.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            if (useThemestatusBarColor){
                window.statusBarColor = Color.parseColor("#FD7F8F")
            }else{
                window.statusBarColor = Color.TRANSPARENT
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
            if (useStatusBarColor){
                // Replaces the flags set above, dropping LAYOUT_STABLE and adding dark status-bar
                // icons; when useStatusBarColor is false, the earlier flags stay.
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.isLive = true
        // 设置竖屏显示
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        /*
         * Activity 被系统回收后再次打开 保护措施
         */
        if (savedInstanceState != null) {
            // A non-null bundle means the activity is being restored after the system reclaimed
            // it, so the app restarts at the splash route in a new, cleared task; the rest of
            // onCreate still runs for this instance.
            ARouter.getInstance().build("/app/splash")
                    .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation()
        }
        // Must come before initToolbar and initView, since both look up views by id.
        setContentView(getLayoutId())
        initToolbar()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//23
            // Assigns this flag alone, replacing any flags set earlier on the decor view.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        initView()
        initData()
        // Guards against a second register call, which EventBus rejects; eventBaseMethod gives
        // every subclass at least one subscriber method, so registration succeeds.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initToolbar() {
        // Both toolbar views are optional, so layouts without a back button or title view still
        // work.
        if (findViewById<ImageButton>(R.id.back_btn) != null) {
            findViewById<ImageButton>(R.id.back_btn).setOnClickListener { view -> finish() }
        }

        if (findViewById<TextView>(R.id.main_tv) != null) {
            // Shows the activity's label as the toolbar title.
            findViewById<TextView>(R.id.main_tv).text = title.toString()
        }
    }

    abstract fun getLayoutId():Int;

    abstract fun initView();

    open fun initData() {}

    fun isActivityAlive() = isLive

    /**
     * 设置字体显示大小不随系统字体的大小显示
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        // Called often by the framework. A system font scale of, say, 1.3 is reset to 1.0 and
        // written back, so sp-sized text keeps its default size.
        if (resources != null && resources.configuration.fontScale != 1.0f) {//非默认值
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    override fun onResume() {
        super.onResume();
        // Analytics session start, paired with the pause call in onPause.
        MobclickAgent.onResume(this)
        this.isLive = true
        if (needFloatingView){
            FloatingView.get().attach(this)
        }
    }

    override fun onPause() {
        super.onPause();
        MobclickAgent.onPause(this)
        this.isLive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        this.isLive = false;
        if (needFloatingView){
            FloatingView.get().detach(this)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    protected fun setTitle(title: String) {
        // Unlike initToolbar, there is no null check here, so the layout must contain main_tv.
        findViewById<TextView>(R.id.main_tv).text = title
    }

    /**
     * 点击空白区域 自动隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs only on ACTION_DOWN and before normal dispatch, so the touch still reaches its
        // target after the keyboard hides.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (currentFocus != null) {
                if (isShouldHideKeyboard(this.currentFocus!!, ev)) {
                    KeyboardUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param view  当前的焦点View
     * @param event 事件
     * @return true表示点击位置不在EditText区域内，需要隐藏键盘
     */
    private fun isShouldHideKeyboard(view: View, event: MotionEvent): Boolean {
        if (view is EditText) {
            // Example: an EditText at screen position (100, 400) sized 300x80 spans x 100–400 and
            // y 400–480. A raw touch at (250, 500) is outside it, so this returns true. Because
            // the comparisons are strict, touches exactly on an edge count as outside.
            val locations = intArrayOf(0, 0)
            view.getLocationOnScreen(locations)
            val left = locations[0]
            val top = locations[1]
            val bottom = top + view.getHeight()
            val right = left + view.getWidth()
            return !(event.rawX > left && event.rawX < right
                    && event.rawY > top && event.rawY < bottom)
        }
        // A focused view that is not an EditText never triggers hiding.
        return false
    }

    /**
     * 接收EventBus基础事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBaseMethod(bean: BaseEventBean) {}
}
