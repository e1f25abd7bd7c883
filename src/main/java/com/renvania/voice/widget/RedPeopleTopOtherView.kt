package com.renvania.voice.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 排行榜第二、三名，样式同第一名
 */
class RedPeopleTopOtherView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RedPeopleTopThreeView(context, attrs)
