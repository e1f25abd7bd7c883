/*
 * Shows the received and sent red-packet histories as two fragment pages under two tab labels. A
 * page change leaves exactly the matching tab selected, and a tab click moves the pager to that
 * tab's index, so the pages list and the tabs list must share the same order.
 */
package com.renvania.voice.ui.mine.redpack

import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 红包记录（/mine/redPacketRecord）：领取的与发出的
 */
class RedPacketRecordActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_red_packet_record

    override fun initView() {
        val pages = listOf(RedPacketHistoryFragment.newInstance(RedPacketHistoryFragment.TYPE_RECEIVED),
            RedPacketHistoryFragment.newInstance(RedPacketHistoryFragment.TYPE_SENT))
        val tabs = listOf(findViewById<TextView>(R.id.received_tv), findViewById<TextView>(R.id.sent_tv))
        val pager = findViewById<ViewPager>(R.id.content_vp)
        // Only the visible history fragment is resumed, and the other one stays at most started.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab -> tab.isSelected = index == position }
            }
        })
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { pager.currentItem = index } }
        // The listener is not called for the starting page, so the received tab is selected by
        // hand.
        tabs[0].isSelected = true
    }
}
