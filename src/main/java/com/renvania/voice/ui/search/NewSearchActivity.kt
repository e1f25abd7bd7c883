/*
 * Runs a search screen with three NewSearchFragment pages in a ViewPager, linked to a tab
 * indicator and one shared SearchView. Submitting a search shows the tabs and runs the keyword on
 * the visible page. Selecting another page reruns the current keyword there when it is not empty.
 * switchPage and getKeyWord let other code move the pager and read the keyword.
 */
package com.renvania.voice.ui.search

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.core.BaseActivity
import com.renvania.base.widget.YPSearchIndicator
import com.renvania.base.widget.search.SearchView
import com.renvania.voice.R

class NewSearchActivity : BaseActivity() {

    /**
     * Holds the pages in pager order, so index 0, 1 and 2 here are also the tab positions that the
     * adapter and both search paths look up.
     */
    private val fragments = ArrayList<NewSearchFragment>()

    override fun getLayoutId(): Int = R.layout.activity_new_search

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        findViewById<TextView>(R.id.cancel_tv).setOnClickListener { finish() }

        findViewById<SearchView>(R.id.sv_search).setHint("搜索昵称/ID/房间")
        findViewById<SearchView>(R.id.sv_search).setOnSearchListener {
            findViewById<YPSearchIndicator>(R.id.title_tab).visibility = View.VISIBLE
            // The pager's current position picks the fragment, so only the visible page searches
            // on submit.
            fragments.get(findViewById<ViewPager>(R.id.content_vp).currentItem).goSearch(0, it)
        }

        fragments.add(NewSearchFragment.newInstance(""))
        fragments.add(NewSearchFragment.newInstance("0"))
        fragments.add(NewSearchFragment.newInstance("1"))

        // A limit equal to the page count keeps all three fragments alive, so a page left and
        // revisited is not rebuilt.
        findViewById<ViewPager>(R.id.content_vp).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.content_vp).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(i: Int): Fragment {
                return fragments.get(i)
            }
        }
        findViewById<YPSearchIndicator>(R.id.title_tab).setViewPager(findViewById<ViewPager>(R.id.content_vp))

        findViewById<ViewPager>(R.id.content_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Repeat the current search on the newly selected tab
                var keyword = findViewById<SearchView>(R.id.sv_search).getKeyword()
                // With an empty search field, changing tabs runs no search and leaves the new page
                // as it was.
                if (keyword.length > 0) {
                    fragments.get(position).goSearch(0, findViewById<SearchView>(R.id.sv_search).getKeyword())
                }
            }

        })
    }

    fun switchPage(pos: Int) {
        // Positions outside the list, such as 3 or -1 with three pages, are ignored instead of
        // being handed to the pager.
        if (pos < fragments.size && pos >= 0) {
            findViewById<ViewPager>(R.id.content_vp)?.let {
                it.currentItem = pos
            }
        }
    }

    fun getKeyWord(): String {
        return findViewById<SearchView>(R.id.sv_search).getKeyword()
    }

}
