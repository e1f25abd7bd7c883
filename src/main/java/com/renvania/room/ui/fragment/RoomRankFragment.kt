/*
 * Shows a room's rank lists as tabbed pages in a ViewPager. initView reads the room id and
 * starting tab from the arguments packed by newInstance, then initViewPager builds the page list.
 * The list holds two RoomRankTypeFragment pages, with a RadioRoomRankListFragment placed first
 * when ChatRoomManager reports firstMicHostId above zero and room type 2. onResume checks that
 * condition again and adds or removes the leading page. The adapter reads mFragmentList and
 * tabNames directly, so both must be changed together before notifyDataSetChanged.
 */
package com.renvania.room.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.renvania.base.core.BaseFragment
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

class RoomRankFragment : BaseFragment() {
    private var mViewPager: ViewPager? = null
    private var roomId: String? = null
    private var tabType = 0
    private var rootLl: ImageView? = null
    private var mTitleTab: TabLayout? = null
    private var myViewPagerAdapter: MyViewPagerAdapter? = null
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Indexed by page position, so its length and order must match mFragmentList.
     */
    private var tabNames: Array<String> = arrayOf("贡献榜", "魅力榜")

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_room_rank
    }

    override fun initView(view: View) {
        // The !! throws if the fragment was created without arguments, as newInstance always sets
        // them.
        roomId = arguments!!.getString(ROOM_ID)
        tabType = arguments!!.getInt(TAB_TYPE)
        mViewPager = view.findViewById(R.id.vp_rank)
        mTitleTab = view.findViewById(R.id.tab_layout)
        initViewPager()
    }

    override fun onResume() {
        super.onResume()
        // A size of 2 means the leading page is absent, so the only possible change is to add it.
        if (mFragmentList.size == 2) {
            if (ChatRoomManager.firstMicHostId > 0 && ChatRoomManager.getRoomType() == 2) {

                if (ChatRoomManager.firstMicHostId > 0 && ChatRoomManager.getRoomType() == 2) {
                    tabNames = arrayOf("守护榜", "贡献榜", "魅力榜")
                    // Inserted at index 0 so it lines up with the first of the three titles.
                    mFragmentList.add(0,RadioRoomRankListFragment())
                    myViewPagerAdapter!!.notifyDataSetChanged()
                    // A limit equal to the page count keeps every page alive off screen.
                    mViewPager!!.setOffscreenPageLimit(mFragmentList.size)
                }
            }
        } else {
            if (ChatRoomManager.firstMicHostId > 0 && ChatRoomManager.getRoomType() == 2) {

            } else {
                // Reached with three pages, so index 0 is the leading page added when the
                // condition held.
                mFragmentList.removeAt(0)
                tabNames = arrayOf("贡献榜", "魅力榜")
                myViewPagerAdapter!!.notifyDataSetChanged()
                mViewPager!!.setOffscreenPageLimit(mFragmentList.size)
            }
        }
    }

    private fun initViewPager() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicate
        // pages.
        mFragmentList.clear()
        tabNames = arrayOf("贡献榜", "魅力榜")
        if (ChatRoomManager.firstMicHostId > 0 && ChatRoomManager.getRoomType() == 2) {
            tabNames = arrayOf("守护榜", "贡献榜", "魅力榜")
            mFragmentList.add(RadioRoomRankListFragment())
        }

        // RANK_TYPE_ML comes before RANK_TYPE_GX so the pages line up with the order of the tab
        // titles.
        mFragmentList.add(RoomRankTypeFragment.newInstance(RoomRankTypeFragment.RANK_TYPE_ML))
        mFragmentList.add(RoomRankTypeFragment.newInstance(RoomRankTypeFragment.RANK_TYPE_GX))
        mViewPager!!.setOffscreenPageLimit(mFragmentList.size)
        // With this behavior only the visible page reaches the resumed state.
        myViewPagerAdapter = MyViewPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        mViewPager!!.setAdapter(myViewPagerAdapter)
        mTitleTab!!.setupWithViewPager(mViewPager)
        // For example, tabType 1 with three pages selects the second page.
        mViewPager!!.setCurrentItem(tabType)
    }

    override fun initData() {}

    inner class MyViewPagerAdapter(private val fm: FragmentManager, behavior: Int) :
        FragmentStatePagerAdapter(fm, behavior) {
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Returns an empty title if the page list grows past the names.
            return if (position >= tabNames.size) "" else tabNames[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        // Pages are rebuilt on every notifyDataSetChanged, since tabs can be inserted or removed
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    companion object {
        const val TAB_TYPE = "TAB_TYPE"
        const val ROOM_ID = "room_id"
        /**
         * The room id and tab index travel in the arguments Bundle, which initView reads back.
         */
        fun newInstance(roomId: String?, type: Int): RoomRankFragment {
            val roomRankFragment = RoomRankFragment()
            val bundle = Bundle()
            bundle.putString(ROOM_ID, roomId)
            bundle.putInt(TAB_TYPE, type)
            roomRankFragment.arguments = bundle
            return roomRankFragment
        }
    }
}
