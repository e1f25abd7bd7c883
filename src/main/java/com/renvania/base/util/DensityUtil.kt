/*
 * Converts dp and sp to pixels through display metrics. It can also reset an activity's metrics to
 * the system values before a system widget is shown.
 */
package com.renvania.base.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import com.blankj.utilcode.util.KeyboardUtils

/**
 * 尺寸换算
 */
object DensityUtil {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun hideKeyboard(activity: Activity) = KeyboardUtils.hideSoftInput(activity)

    object DensityHelper {

        /** 弹出系统控件（日期选择）前，让页面使用系统的屏幕密度 */
        @JvmStatic
        fun prepare(activity: Activity) {
            // setTo overwrites this activity's metrics in place, so every later conversion through
            // its resources also uses the system density.
            activity.resources.displayMetrics.setTo(Resources.getSystem().displayMetrics)
        }

        @JvmStatic
        fun dp2px(context: Context, dp: Float): Int = DensityUtil.dp2px(context, dp)

        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

        @JvmStatic
        fun spToPx(context: Context, sp: Int): Int =
            (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()
    }
}
