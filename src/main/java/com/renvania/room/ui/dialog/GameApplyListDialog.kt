/*
 * Shows a bottom dialog with two pages in a ViewPager, a game apply list and an invite list, with
 * a CommonIndicator as the tabs. bindView stores the root view, binds the indicator and sets the
 * adapter; the title setters later rename the tabs through that stored root.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.widget.CommonIndicator
import com.renvania.room.R
import com.renvania.room.ui.fragment.GameApplyListFragment
import com.renvania.room.ui.fragment.GameInviteListFragment

class GameApplyListDialog : BaseBottomDialog() {

    /**
     * Set in bindView; the title setters read it, so calling them before the view is bound throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parent: View

    override fun getLayoutRes(): Int = R.layout.dialog_game_apply_dialog

    override fun bindView(v: View) {
        parent = v
        v.findViewById<CommonIndicator>(R.id.title_tab)
            .setSelectedColor("#111111")
            .setNormalColor("#999999")
            .setLineHeightAndWidth(0f, 11f)
            .setTextSizeAndMinScale(16f, 1f)
            .setHorizontalPadding(30)
            .bindViewPager(v.findViewById(R.id.content_vp), arrayOf("排麦", "麦下"))

        // Order matters: index 0 is the apply list under the first title, and index 1 is the
        // invite list under the second.
        val list = listOf<BaseFragment>(GameApplyListFragment(), GameInviteListFragment())
        // Only the page on screen is resumed.
        v.findViewById<ViewPager>(R.id.content_vp)
            .adapter = object : FragmentPagerAdapter(
                childFragmentManager,
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
            ) {

            override fun getCount(): Int = list.size

            override fun getItem(position: Int): Fragment = list[position]
        }
    }

    fun setLeftTitle(title: String) {
        (parent.findViewById<CommonIndicator>(R.id.title_tab).titleViews[0] as TextView).text = title
    }

    fun setRightTitle(title: String) {
        (parent.findViewById<CommonIndicator>(R.id.title_tab).titleViews[1] as TextView).text = title
    }
}
