/*
 * Hosts four rank lists in a ViewPager under titled indicator tabs and opens on the tab given by
 * the page extra, which defaults to 0. The fragments are created once in initView, and the pager
 * adapter returns them by position, so pages and titles pair by index.
 */
package com.renvania.voice.ui

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.core.BaseActivity
import com.renvania.base.widget.YPRankIndicator
import com.renvania.voice.R
import com.renvania.voice.ui.main.fragment.rank.GuardRankListFragment
import com.renvania.voice.ui.main.fragment.rank.NewRankListFragment
import com.renvania.voice.ui.main.fragment.rank.PKRankListFragment

/**
 * 排行榜：魅力、贡献、守护、PK；extra "page" 为打开时的标签页
 */
class RankActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_rank

    override fun initView() {
        val fragments = listOf<Fragment>(
            NewRankListFragment.newInstance(NewRankListFragment.RANK_TYPE_GX),
            NewRankListFragment.newInstance(NewRankListFragment.RANK_TYPE_ML),
            GuardRankListFragment.newInstance(PAGE_GUARD, 0),
            PKRankListFragment()
        )
        val pager = findViewById<ViewPager>(R.id.vp_rank)
        // The limit equals the page count, so switching tabs does not destroy a list that has
        // already loaded.
        pager.offscreenPageLimit = fragments.size
        // only the page on screen is resumed, so each list loads when first shown
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = fragments[position]
            override fun getCount() = fragments.size
        }
        findViewById<YPRankIndicator>(R.id.tab_layout).setupWithTitles(pager, arrayOf("魅力榜", "贡献榜", "守护榜", "PK榜"))
        // ViewPager clamps an index outside 0..3 to the nearest page instead of rejecting it.
        pager.currentItem = intent.getIntExtra(EXTRA_PAGE, 0)
    }

    companion object {
        private const val EXTRA_PAGE = "page"
        /**
         * This is the guard tab's index, and it is also passed to
         * GuardRankListFragment.newInstance.
         */
        const val PAGE_GUARD = 2

        /** page: 0 魅力，1 贡献，2 守护，3 PK */
        fun start(context: Context, page: Int) {
            context.startActivity(Intent(context, RankActivity::class.java).putExtra(EXTRA_PAGE, page))
        }
    }
}
