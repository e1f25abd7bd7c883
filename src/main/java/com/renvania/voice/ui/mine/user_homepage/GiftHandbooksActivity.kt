/*
 * Shows a two-page gift handbook screen for the user whose id arrives through ARouter injection. A
 * ViewPager holds a receive page and a send page, each built with that id, and a CommonIndicator
 * tab strip is bound to it. An app bar offset listener switches the title bar background between
 * transparent when expanded and a solid color otherwise. The header with face, nickname and
 * collection count is filled only when setUserContent is called, and nothing in this file calls
 * it. The go icon opens the same route with the signed-in user's id.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.HandbooksBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.base.widget.AppBarOffsetListener
import com.renvania.base.widget.AppBarOffsetListener.AppBarState
import com.renvania.base.widget.CommonIndicator
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.preview.GiftHandbooksFragment

class GiftHandbooksActivity : BaseActivity() {

    /**
     * Filled by ARouter injection in initView and empty until then, so anything that reads it must
     * run after that call.
     */
    @Autowired(name = "userId")
    @JvmField
    var userId = ""


    override fun getLayoutId() = R.layout.activity_gift_handbooks

    override fun initData() {
    }

    override fun initView() {
        // Runs before the fragment list is built, because each page captures userId when it is
        // created; moving it later would hand both pages an empty id.
        ARouter.getInstance().inject(this)
        val fragmentList = listOf<Fragment>(
                GiftHandbooksFragment.getInstance(GiftHandbooksFragment.TYPE_RECEIVE, userId),
                GiftHandbooksFragment.getInstance(GiftHandbooksFragment.TYPE_SEND, userId))
        val content_vp: ViewPager = findViewById(R.id.content_vp)
        // behavior 1: only the visible page is resumed
        content_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // Positions 0 and 1 map to receive and send, matching the order of the tab titles
            // bound below.
            override fun getItem(position: Int) = fragmentList[position]
            override fun getCount() = fragmentList.size
        }
        findViewById<CommonIndicator>(R.id.title_tab).apply {
            setSelectedColor("#FFFFFF")
                    .setNormalColor("#80FFFFFF")
                    .setLineColor("#333333")
                    .setLineHeightAndWidth(0f, 11f)
                    .setTextSizeAndMinScale(15f, 1f)
                    .setHorizontalPadding(12)
                    .bindViewPager(content_vp, arrayOf("收礼", "送礼"))
        }
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarState) {
                // Only the expanded state is transparent; every other state the listener reports
                // gets the solid color.
                if (state == AppBarState.EXPANDED) {//展开
                    findViewById<ConstraintLayout>(R.id.title_cl).setBackgroundColor(resources.getColor(R.color.transparent))
                } else {
                    findViewById<ConstraintLayout>(R.id.title_cl).setBackgroundColor(Color.parseColor("#6E00C8"))
                }
            }
        })
        ImmersionBar.with(this).init()
        // the entry to one's own handbook is hidden when viewing oneself
        findViewById<ImageView>(R.id.go_iv).visibility = if (userId == UserManager.getUserId().toString()) View.GONE else View.VISIBLE
        // The click routes with the signed-in user's id, not with userId, so it opens one's own
        // handbook.
        findViewById<ImageView>(R.id.go_iv).setOnClickListener(::openGiftHandbooks)
    }

    private fun openGiftHandbooks(view: View) {
        ARouter.getInstance()
                .build("/mine/giftHandbooks")
                .withString("userId", UserManager.getUserId().toString())
                .navigation()
    }

    fun setUserContent(bean: HandbooksBean) {
        ImageLoader.loadImage(this, bean.face, findViewById(R.id.face_iv))
        findViewById<TextView>(R.id.nick_tv).text = bean.nickname
        // For example, collect_number 3 and total_number 10 render as 3/10 followed by the
        // collected label.
        findViewById<TextView>(R.id.collect_num_tv).text = "${bean.collect_number}/${bean.total_number}已收集"
    }


}
