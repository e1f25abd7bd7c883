/*
 * Shows two level-explanation pages in a ViewPager under two tab labels. Swiping updates which tab
 * is selected through the page-change listener, and tapping a tab moves the pager to the same
 * index, so the pages list and the tabs list must stay in the same order.
 */
package com.renvania.voice.ui.mine.level

import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R

/**
 * 等级说明（/mine/levelExplain）：魅力等级与财富等级两页
 */
class LevelExplainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_level_explain

    override fun initView() {
        val pages = listOf(NewLevelFragment.getInstance(NewLevelFragment.LEVEL_TYPE_GX),
            NewLevelFragment.getInstance(NewLevelFragment.LEVEL_TYPE_ML))
        val tabs = listOf(findViewById<TextView>(R.id.charm_tv), findViewById<TextView>(R.id.wealth_tv))
        val pager = findViewById<ViewPager>(R.id.content_vp)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, and the other page
        // stays at most started.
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
        // ViewPager does not call onPageSelected for the initial page 0, so the first tab is
        // marked by hand.
        tabs[0].isSelected = true
    }
}
