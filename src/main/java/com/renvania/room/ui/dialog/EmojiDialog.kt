/*
 * Bottom dialog that shows the emoji data held by EmojiManager as ViewPager pages, loading that
 * data first when nothing is cached. updateView flattens all groups into one run of page
 * positions, each mapped back to a group and item index, and the adapter builds one EmojiFragment
 * per item. The dialog also closes itself when a CloseAllDialogBean event is delivered on the main
 * thread.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.EmojiBean
import com.renvania.base.bean.EmojiGroupBean
import com.renvania.base.bean.EmojiIndex
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.emoji.EmojiManager
import com.renvania.gift.widget.ViewPagerIndicator
import com.renvania.room.R
import com.renvania.room.ui.fragment.EmojiFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmojiDialog : BaseBottomDialog() {

    private lateinit var parentView: View

    override fun getLayoutRes() = R.layout.room_dialog_emoji

    override fun initListener() {

    }

    override fun bindView(v: View) {
        // parentView must be set before loadEmojiData, because updateView reads it, possibly from
        // the load callback.
        parentView = v
        loadEmojiData()
    }

    private fun loadEmojiData() {
        if (EmojiManager.emojiBean.emoji_list.isNullOrEmpty()
        ) {
            // No emoji data cached yet: load it first, then show it
            EmojiManager.initEmojiData(context!!) {
                updateView(EmojiManager.emojiBean)
            }
        } else {
            updateView(EmojiManager.emojiBean)
        }

    }

    private fun updateView(bean: EmojiBean) {
        // The load callback can arrive after the dialog has been detached; stopping here keeps
        // updateView from touching its views and childFragmentManager then.
        if (!isAdded)
            return
        val list = bean.emoji_list
        var count = 0
        val map = HashMap<Int, EmojiIndex>()
        val groupIndex = HashMap<Int, Int>()
        for ((i1, v1) in list.withIndex()) {
            for ((i2, v2) in v1.emoji_item.withIndex()) {
                val index = EmojiIndex(i1, i2)
                // Each item becomes one page. For groups of sizes 3 and 2, positions 0–2 map to
                // (0,0)…(0,2), positions 3–4 map to (1,0) and (1,1), and count ends at 5.
                map[count + i2] = index
            }
            // Records the first page position of each group, which is 0 and 3 in the example
            // above.
            groupIndex[i1] = count
            count += v1.emoji_item.size
        }

        // The indicator is given the same total item count that the adapter reports from getCount.
        parentView.findViewById<ViewPagerIndicator>(R.id.emoji_vi)
            .setViewPager(parentView.findViewById(R.id.emoji_vp), count)
        val emojiVp = parentView.findViewById<ViewPager>(R.id.emoji_vp)
        emojiVp.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getCount() = count

            override fun getItem(position: Int): Fragment {
                // Every position from 0 to count-1 was filled by the loop above, so these lookups
                // find an entry for any position the adapter asks for.
                val groupIndex = map[position]!!.groupIndex
                val itemIndex = map[position]!!.itemIndex
                val subList = list[groupIndex].emoji_item[itemIndex]
                return EmojiFragment.newInstance(subList)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {
        // The event is ignored unless the dialog is currently showing.
        if (dialog != null && dialog!!.isShowing)
            dismiss2()
    }

    interface EmojiCallback {
        fun onGroupClick(bean: EmojiGroupBean, position: Int)
    }
}
