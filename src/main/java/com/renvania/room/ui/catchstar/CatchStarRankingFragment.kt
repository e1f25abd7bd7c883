/*
 * Shows the catch-star rankings inside CatchStarDialog as three ViewPager pages (today, yesterday
 * and week), each a ChildRankingFragment for the current egg id. initViewPager must run before
 * initIndicator, because setupWithViewPager builds the tabs from the pager's adapter before their
 * custom title views are attached. Tapping outside the content closes the dialog, and the back
 * icon steps back. showRank makes each child page refresh.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvania.base.core.BaseFragment
import com.renvania.room.R

class CatchStarRankingFragment : BaseFragment(){
    /**
     * Page order here must match the title order in initIndicator, because tabs are matched to
     * titles by index.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.room_dialog_catch_star_rank
    }

    override fun initView(view: View) {
        requireView().findViewById<FrameLayout>(R.id.content_fl).setOnClickListener { (parentFragment as CatchStarDialog).close() }
        requireView().findViewById<ImageView>(R.id.back_iv).setOnClickListener { (parentFragment as CatchStarDialog).back() }

        initViewPager()
        initIndicator()
    }

    private fun initViewPager() {
        fragments.add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_TODAY,CatchStarDialog.eggHolder.eggId()))
        fragments.add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_YESTERDAY,CatchStarDialog.eggHolder.eggId()))
        fragments.add(ChildRankingFragment.getInstance(ChildRankingFragment.TYPE_WEEK,CatchStarDialog.eggHolder.eggId()))
        // Setting the offscreen limit to the page count keeps all three child pages created
        // instead of letting them be destroyed while swiping.
        requireView().findViewById<ViewPager>(R.id.content_vp).offscreenPageLimit = fragments.size
        requireView().findViewById<ViewPager>(R.id.content_vp).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
    }

    private fun initIndicator() {
        val titles = arrayOf("今日","昨日","周榜")

        // setupWithViewPager creates one tab per adapter page, which gives getTabAt a tab for each
        // of the three indices.
        requireView().findViewById<TabLayout>(R.id.title_tab).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.content_vp))
        var index = 0
        for (title in titles) {
            val view = View.inflate(context,R.layout.item_catch_star_rank_title,null)
            view.findViewById<TextView>(R.id.title_tv).text = title
            // The custom view replaces the tab's default label; ?. skips the update if no tab
            // exists at that index.
            requireView().findViewById<TabLayout>(R.id.title_tab).getTabAt(index++)?.setCustomView(view)
        }


    }
    /**
     * The cast holds because initViewPager adds only ChildRankingFragment instances, so every page
     * is asked to reload its ranking.
     */
    fun showRank (){
        for (frag in fragments) {
            (frag as ChildRankingFragment).onRefresh()
        }
    }

}
