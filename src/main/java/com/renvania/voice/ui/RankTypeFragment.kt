/*
 * Shows one ranking category as a pager of three ranking lists, one per time span, with a tab
 * indicator bound to the pager. newInstance stores the category in the arguments, and initView
 * reads it, sets the selected state of the toolbar and tabs, builds the child lists, attaches the
 * adapter and binds the indicator. The adapter reads fragmentList and tabNames by the same
 * position, so both must keep matching order and length.
 */
package com.renvania.voice.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.renvania.base.core.BaseFragment
import com.renvania.base.widget.YPRankIndicator
import com.renvania.voice.R
import com.renvania.voice.ui.main.fragment.rank.NewRankListFragment
import kotlinx.android.synthetic.main.fragment_rank_type.*

class RankTypeFragment : BaseFragment() {

    private val fragmentList = mutableListOf<Fragment>()
    // getPageTitle indexes this array with the adapter's positions, so it must have at least as
    // many entries as fragmentList.
    private val tabNames = arrayOf("日榜", "周榜", "月榜")

    private var rankType: Int = 0

    override fun initView(view: View) {
        // A missing key yields 0, which is RANK_TYPE_GX.
        rankType = arguments!!.getInt(RANK_TYPE, 0)
        if (rankType == RANK_TYPE_GX) {
            fl_toolbar.isSelected = true
            tab_layout.isSelected = true
        }
        if (rankType == RANK_TYPE_ML) {
            fl_toolbar.isSelected = false
            tab_layout.isSelected = false
        }
        // Clearing keeps the list at three pages if initView runs again for a recreated view.
        fragmentList.clear()
        fragmentList.add(NewRankListFragment.newInstance(rankType, TIME_TYPE_DAY))
        fragmentList.add(NewRankListFragment.newInstance(rankType, TIME_TYPE_WEEK))
        fragmentList.add(NewRankListFragment.newInstance(rankType, TIME_TYPE_ALL))
        // With three pages, a limit of 3 keeps every page alive while swiping.
        vp_rank.offscreenPageLimit = fragmentList.size
        vp_rank.adapter = MyViewPagerAdapter(childFragmentManager)
        // Any type other than RANK_TYPE_GX leaves the toolbar unselected.
        fl_toolbar.isSelected = rankType == RANK_TYPE_GX
        initIndicator()
    }

    /**
     * 设置指示器样式
     * */
    private fun initIndicator() {
        // Needs the fragment's view to exist, so it only works once initView runs.
        val mGiftIndicator = view!!.findViewById<YPRankIndicator>(R.id.tab_layout)
        mGiftIndicator.apply {
            setViewPager(vp_rank)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_type
    }

    companion object {
        const val RANK_TYPE = "rank_type"
        const val RANK_TYPE_GX = 0
        const val RANK_TYPE_ML = 1
        const val TIME_TYPE_ALL = 0
        const val TIME_TYPE_DAY = 1
        const val TIME_TYPE_WEEK = 2

        fun newInstance(type: Int): RankTypeFragment {
            val args = Bundle()
            args.putInt(RANK_TYPE, type)
            val fragment = RankTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Hands out the prebuilt instances from fragmentList.
    inner class MyViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabNames[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }
}
