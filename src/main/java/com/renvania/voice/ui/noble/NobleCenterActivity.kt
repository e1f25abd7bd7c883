/*
 * Shows seven rank pages in a ViewPager that uses a hand-written PagerAdapter of TextViews, with
 * YPNobleIndicator tabs bound to the same pager. Each page starts with only the rank name. When
 * getAllNobleGift returns, every page text is rebuilt with that rank's gifts and a marker on the
 * viewer's own rank, and notifyDataSetChanged then redraws all pages.
 */
package com.renvania.voice.ui.noble

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvania.base.bean.GiftBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.NobleUtil
import com.renvania.base.util.UserManager
import com.renvania.base.widget.YPNobleIndicator
import com.renvania.voice.R

/**
 * 贵族中心（/app/nobleCenter）：七个爵位各一页，列出其专属礼物；打开时定位到的爵位为 level
 * （NobleUtil 的爵位 8-14，或第几个爵位 1-7）
 */
class NobleCenterActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, level: Int) {
            context.startActivity(Intent(context, NobleCenterActivity::class.java).putExtra("level", level))
        }
    }

    /**
     * Index i holds the text for rank code i + 8, so index 0 is code 8 and index 6 is code 14.
     */
    private val pages = List(7) { index -> "${NobleUtil.getNobleStr(index + 8)}\n\n" }.toMutableList()

    private val adapter = object : PagerAdapter() {
        override fun getCount() = pages.size

        override fun isViewFromObject(view: View, item: Any) = view == item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = TextView(container.context).apply {
                gravity = Gravity.CENTER
                textSize = 16f
                text = pages[position]
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)

        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged.
        // This is how the rebuilt texts reach pages that are already on screen.
        override fun getItemPosition(item: Any) = POSITION_NONE
    }

    /**
     * Maps either form of level to a page index: 8 gives 0 and 14 gives 6, while 3 gives 2, and 0
     * or any negative value gives 0.
     */
    private fun pageOf(level: Int) = if (level >= 8) level - 8 else (level - 1).coerceAtLeast(0)

    override fun getLayoutId(): Int = R.layout.activity_noble_center

    override fun initView() {
        val level = intent.getIntExtra("level", 0)
        val pager = findViewById<ViewPager>(R.id.content_vp)
        pager.adapter = adapter
        findViewById<YPNobleIndicator>(R.id.tab_layout).setViewPager(pager)
        pager.currentItem = pageOf(level)
        // With no local user, rank is 0 and no page gets the current-rank marker.
        val rank = UserManager.AppConfigHolder.getLocalUser()?.rank_id ?: 0
        NetService.getInstance(this).getAllNobleGift(null, object : Callback<List<GiftBean.DataBean>>() {
            override fun onSuccess(nextPage: Int, bean: List<GiftBean.DataBean>, code: Int) {
                for (index in pages.indices) {
                    // Each gift's rank is compared with index + 1, so page 0 lists rank-1 gifts.
                    // When nothing matches, the page shows "无".
                    val gifts = bean.filter { it.rank == index + 1 }.joinToString("、") { it.name }
                    pages[index] = NobleUtil.getNobleStr(index + 8) + (if (rank > 0 && pageOf(rank) == index) "（当前爵位）" else "") +
                        "\n\n专属礼物：" + gifts.ifEmpty { "无" }
                }
                adapter.notifyDataSetChanged()
            }

            // On failure the pages keep their name-only text.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive() = isLive
        })
    }
}
