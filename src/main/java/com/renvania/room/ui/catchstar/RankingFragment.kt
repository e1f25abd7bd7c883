/*
 * Hosts three ranking pages, for today, yesterday and the week, in a ViewPager. Each page is a
 * ChildRankingFragment built for CJDialog's current egg id. initView sends the close and back taps
 * to the parent, which must be a CJDialog. It builds the pager before the tabs, because
 * setupWithViewPager makes one tab per page and the custom title views are then attached to those
 * tabs by index. showRank asks every page to refresh.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.renvania.base.core.BaseFragment
import com.renvania.room.R
import kotlinx.android.synthetic.main.room_dialog_cj_rank.*

class RankingFragment : BaseFragment() {
    // Holds the pages in tab order. initViewPager fills it once, and showRank walks it.
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.room_dialog_cj_rank
    }

    override fun initView(view: View) {
        content_fl.setOnClickListener { (parentFragment as CJDialog).closeDialog() }
        back_iv.setOnClickListener { (parentFragment as CJDialog).goBack() }
        initViewPager()
        initIndicator()
    }

    private fun initViewPager() {
        fragments.add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_TODAY, CJDialog.Companion.getEggId()))
        fragments.add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_YESTERDAY, CJDialog.Companion.getEggId()))
        fragments.add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_WEEK, CJDialog.Companion.getEggId()))
        // The limit equals the page count (3), so swiping between tabs never tears a page down.
        content_vp.offscreenPageLimit = fragments.size
        content_vp.adapter = object : FragmentPagerAdapter(getChildFragmentManager()) {
            public override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            public override fun getCount(): Int {
                return fragments.size
            }
        }
    }

    private fun initIndicator() {
        //标题
        val title = arrayOf("今日", "昨日", "周榜")
        val tabLayout: TabLayout = title_tab

        //开始绑定viewPager
        tabLayout.setupWithViewPager(content_vp)
            // The index follows the title array, so the third title goes on the third tab. If
            // getTabAt finds no tab, it returns null and that title is skipped.
            var index = 0
            for (item in title) {
                val tabView = View.inflate(getContext(), R.layout.item_cj_rank_title, null)
                tabView.findViewById<TextView>(R.id.title_tv).setText(item)
                title_tab.getTabAt(index)?.setCustomView(tabView)
                index++
            }

    }

    // Each cast to ChildRankingFragment holds, because initViewPager adds only that type.
    fun showRank() {
        for (item in fragments) {
            (item as ChildRankingFragment).onRefresh()
        }
    }
}
