/*
 * Builds the party tab's pager after asking the server for room labels, and does so whether the
 * request succeeds or fails. The tab list has fixed ends: follow rooms and hot rooms come first
 * and the friend-card page comes last, with one label page per returned label in between. Titles
 * and pages are appended in the same order, so index i of each always names the same tab.
 */
package com.renvania.voice.ui.main.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.RoomlabelBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.widget.YPPartyRoomIndicator
import com.renvania.voice.R
import com.renvania.voice.ui.main.fragment.home.AllHotRoomFragment
import com.renvania.voice.ui.main.fragment.home.AllOtherTypeRoomFragment
import com.renvania.voice.ui.main.fragment.home.RecommandOtherTypeRoomFragment
import com.renvania.voice.ui.main.fragment.home.UserCardFragment

/**
 * 派对：关注的房间、热门房间、按房间标签分类的房间，以及交友卡片
 */
class MessageFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.main_fragment_message

    override fun initView(view: View) {
        // Pages are built only inside this callback, so the pager has no adapter until the label
        // request answers.
        NetService.getInstance(requireContext()).getRoomLabel(1, object : Callback<List<RoomlabelBean>>() {
            override fun onSuccess(code: Int, bean: List<RoomlabelBean>, page: Int) {
                setupPages(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // A failed request still shows the three fixed tabs, just with no label tabs
                // between them.
                setupPages(emptyList())
            }

            // Delivery is gated on isViewAlive; setupPages relies on requireView, which throws
            // when the fragment has no view.
            override fun isAlive(): Boolean = isViewAlive()
        })
    }

    private fun setupPages(labels: List<RoomlabelBean>) {
        // With two labels, for example, this gives five tabs in order: 关注, 热门, label one, label
        // two, 交友.
        val titles = arrayListOf("关注", "热门")
        val pages = arrayListOf<Fragment>(
            AllOtherTypeRoomFragment.newInstance(AllOtherTypeRoomFragment.ROOM_TYPE_MY_FOLLOW),
            AllHotRoomFragment.newInstance()
        )
        labels.forEach {
            titles.add(it.name)
            pages.add(RecommandOtherTypeRoomFragment.newInstance(it.id))
        }
        titles.add("交友")
        pages.add(UserCardFragment())
        val viewPager = requireView().findViewById<ViewPager>(R.id.content_vp)
        // The adapter hands out the prebuilt fragment instances by position; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed and the others
        // stay at STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = pages[position]

            override fun getCount() = pages.size
        }
        // The indicator gets the same titles list, so its tabs line up with the adapter's
        // positions.
        requireView().findViewById<YPPartyRoomIndicator>(R.id.title_tab).setupWithTitles(viewPager, titles)
    }
}
