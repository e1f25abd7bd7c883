/*
 * Shows a static explanation layout, and initView has nothing to set up.
 */
package com.renvania.voice.ui.mine.user_homepage

import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 礼物墙说明：卡片颜色与等级的规则
 */
class GiftWallExplainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_gift_wall_explain

    override fun initView() {
    }
}
