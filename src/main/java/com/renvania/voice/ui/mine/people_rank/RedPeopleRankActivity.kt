/*
 * Shows a two-page ranking screen, charm then wealth, in a ViewPager with a title indicator above
 * it. initView first injects the routed type extra. It then builds the two PeopleRankFragment
 * pages, binds the indicator and adapter, and finally opens the page whose index equals type. A
 * page-change listener swaps the root's gradient so each page keeps its own colour pair.
 */
package com.renvania.voice.ui.mine.people_rank

import android.graphics.Color
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.core.BaseActivity
import com.renvania.base.widget.YPRedPeopleRankIndicator
import com.renvania.voice.R

class RedPeopleRankActivity : BaseActivity() {

    @JvmField
    var type: Int = 0

    companion object {
        const val TYPE_CHARM = 0 //魅力
        const val TYPE_WEALTH = 1//财富
    }

    override fun initView() {
        setBaseStatusBar(false, false)
        // Must run before the currentItem assignment at the end, which reads the injected type.
        ARouter.getInstance().inject(this)
        findViewById<FrameLayout>(R.id.root_ll).background = DrawableCreator.Builder()
            .setGradientColor(Color.parseColor("#FBBCBC"), Color.parseColor("#FEA3A4"))
            .setGradientAngle(270)
            .build()
        // Page order must match the tab titles: charm first, then wealth.
        val list: List<PeopleRankFragment> = listOf(
            PeopleRankFragment.getInstance(PeopleRankFragment.PEOPLE_RANK_TYPE_CHARM),
            PeopleRankFragment.getInstance(PeopleRankFragment.PEOPLE_RANK_TYPE_WEALTH)
        )
        findViewById<YPRedPeopleRankIndicator>(R.id.tab_layout).setupWithTitles(
            findViewById(R.id.content_vp),
            arrayOf("红人馆", "富豪馆"),
            "#80FFFFFF",
            "#FFFFFF"
        )
        findViewById<ViewPager>(R.id.content_vp).adapter = RankPagerAdapter(list, supportFragmentManager)
        findViewById<ViewPager>(R.id.content_vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Any position other than 0 gets the orange wealth gradient, so a third page would
            // share it unless given its own branch.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    findViewById<FrameLayout>(R.id.root_ll).background =
                        DrawableCreator.Builder()
                            .setGradientColor(Color.parseColor("#FBBCBC"), Color.parseColor("#FEA3A4"))
                            .setGradientAngle(270)
                            .build()
                } else {
                    findViewById<FrameLayout>(R.id.root_ll).background =
                        DrawableCreator.Builder()
                            .setGradientColor(Color.parseColor("#FFB770"), Color.parseColor("#FDA47A"))
                            .setGradientAngle(270)
                            .build()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Assigned after the listener is added, so starting on page 1 fires onPageSelected and
        // applies the wealth gradient; ViewPager clamps out-of-range values to 0 or the last page.
        findViewById<ViewPager>(R.id.content_vp).currentItem = type
    }

    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_people_rank
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the neighbour
     * stays merely started.
     */
    class RankPagerAdapter(
        private val list: List<PeopleRankFragment>,
        fm: FragmentManager
    ) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return list[position]
        }

        override fun getCount(): Int {
            return list.size
        }
    }

}
