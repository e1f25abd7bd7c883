package com.renvania.base.util

import android.content.Context

/**
 * 尺寸换算
 */
object DensityUtil {

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
