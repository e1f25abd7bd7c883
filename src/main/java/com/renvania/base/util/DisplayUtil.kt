/*
 * Reports screen and system bar sizes in pixels. Usable width and height come from the context's
 * resource DisplayMetrics, while real width and height ask the default Display for getRealMetrics,
 * which can be larger because it covers the whole panel. Status bar and navigation bar heights are
 * looked up by name among the platform's dimen resources, and action bar height is resolved from
 * the current theme. getScreenInfo gathers every value into one multi-line text block.
 */
package com.renvania.base.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager

/**
 *  功能描述：屏幕信息工具类
 */
object DisplayUtil {
    /**
     * 获取可以用的屏幕宽度
     */
    fun getScreenWidth(context: Context): Int {
        return getDisplayMetrics(context).widthPixels
    }

    /**
     * 获取可用的屏幕高度
     */
    fun getScreenHeight(context: Context): Int {
        return getDisplayMetrics(context).heightPixels
    }

    /**
     * 获取真实设备屏幕高度
     */
    fun getRealHeight(context: Context): Int {
        // Stays 0 when no Display can be obtained, so callers must treat 0 as unknown.
        var realHeight = 0
        val display = getDisplay(context)

        display?.let {
            val displayMetrics = DisplayMetrics()
            // getRealMetrics fills the fresh metrics object with the full display size rather than
            // the area left to the app.
            it.getRealMetrics(displayMetrics)
            realHeight = displayMetrics.heightPixels
        }
        return realHeight
    }

    /**
     * 获取真实设备屏幕宽度
     */
    fun getRealWidth(context: Context): Int {
        var realWidth = 0
        val display = getDisplay(context)
        display?.let {
            val displayMetrics = DisplayMetrics()
            it.getRealMetrics(displayMetrics)
            realWidth = displayMetrics.widthPixels
        }
        return realWidth
    }

    fun getStatusBarHeight(mContext: Context): Int {
        var result = 0
        // getIdentifier returns 0 when no resource has this name, so the method then returns 0.
        val resourceId = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = mContext.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun getActionBarHeight(mContext: Context): Int {
        var result = 0
        val tv = TypedValue()
        // resolveRefs is true, so a reference to a dimen is followed; if the theme lacks the
        // attribute the call returns false and 0 is returned.
        if (mContext.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // tv.data holds a packed complex dimension that is converted using current metrics,
            // for example 56dp at density 3.0 gives 168px.
            result = TypedValue.complexToDimensionPixelSize(tv.data, mContext.resources.displayMetrics)
        }
        return result
    }

    fun getNavigationBarHeight(mContext: Context): Int {
        var result = 0
        val resources = mContext.resources
        val resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * 获取屏幕密度
     */
    private fun getDensity(context: Context): Float {
        return getDisplayMetrics(context).density
    }

    /**
     * 获取屏幕 dpi
     */
    private fun getDpi(context: Context): Int {
        return getDisplayMetrics(context).densityDpi
    }

    private fun getDisplay(context: Context): Display? {
        // An Activity supplies its own window manager; any other context falls back to the system
        // window service.
        val mWindowManager = if (context is Activity) {
            context.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }

        return mWindowManager?.defaultDisplay
    }


    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }


    /**
     * Each value is fetched again on every call, so the text reflects the context's current
     * configuration.
     */
    private fun getScreenInfo(context: Context): String {
        return " \n--------ScreenInfo--------\n" +
                "Screen Width : ${getScreenWidth(context)}px\n" +
                "Screen RealWidth :${getRealWidth(context)}px\n" +
                "Screen Height: ${getScreenHeight(context)}px\n" +
                "Screen RealHeight: ${getRealHeight(context)}px\n" +
                "Screen StatusBar Height: ${getStatusBarHeight(context)}px\n" +
                "Screen ActionBar Height: ${getActionBarHeight(context)}px\n" +
                "Screen NavigationBar Height: ${getNavigationBarHeight(context)}px\n" +
                "Screen Dpi: ${getDpi(context)}\n" +
                "Screen Density: ${getDensity(context)}\n" +
                "--------------------------"
    }
}
