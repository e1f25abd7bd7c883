/*
 * Shows a bottom dialog of fixed rules text: bindView fills the content text view from an HTML
 * string and sets the back icon to close the dialog.
 */
package com.renvania.room.ui.dialog

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R

class FansGroupRuleDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.dialog_fans_group_rule

    override fun bindView(v: View) {
        // Html.fromHtml turns the markup into styled text, so the section headings show in white
        // and their body lines in grey.
        v.findViewById<TextView>(R.id.content_tv).text = Html.fromHtml(
                "<font color='#FFFFFF'>如何加入守卫团？</font>" +
                        "<p><font color='#A9ACB2'>一、打赏主播任意礼物<br>二、开通剑士、战神、王者、至尊" +
                        "<p><font color='#FFFFFF'>如何提升守护值？</font>" +
                        "<p><font color='#A9ACB2'>一、开通战神、王者、至尊可获得守护值<br>二、每日收听主播<br>三、打赏主播礼物</font>" +
                        "<p><font color='#FFFFFF'>守护特权</font>" +
                        "<p><font color='#A9ACB2'>加入守卫团获取更多特权，等你彰显独家宠爱<br>一、获得专属粉丝勋章名牌，主播在档时公屏聊天与粉丝榜自动佩戴</font>"
        )
        v.findViewById<ImageView>(R.id.back_iv).setOnClickListener { dismiss2() }
    }
}
