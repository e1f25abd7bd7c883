/*
 * Shows one top-ranked entry by inflating a fixed layout into a vertical LinearLayout. Each
 * setData call fills the rank label, nickname and avatar from a rank-list item, and subclasses
 * reuse this layout and binding unchanged.
 */
package com.renvania.voice.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.bean.RedPeopleRankListBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

/**
 * 排行榜前三名中的一位：名次、头像、昵称
 */
open class RedPeopleTopThreeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_red_people_top, this)
    }

    /** type 2 富豪馆，其余为红人馆 */
    fun setData(item: RedPeopleRankListBean.ListBean, rank: Int, type: Int) {
        // Rank 2, for example, reads "NO.2".
        findViewById<TextView>(R.id.number_tv).text = "NO.$rank"
        findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // Type 2 gets one fixed nickname colour, and every other type value gets the other colour.
        findViewById<TextView>(R.id.nick_tv).setTextColor(if (type == 2) 0xFFFBEDD5.toInt() else 0xFF333333.toInt())
        ImageLoader.loadAvatar(context, item.face, findViewById<ImageView>(R.id.face_iv))
    }
}
