/*
 * Shows the monthly and all-time family rankings as two FamilyListFragment pages under an
 * indicator and opens on the tab extra. It also offers a search entry, and a create entry that is
 * visible only when CAN_CREATE is true.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.indicatorlib.adapter.TabFragmentAdapter
import com.renvania.base.core.BaseActivity
import com.renvania.base.widget.CommonIndicator
import com.renvania.voice.R

/**
 * 家族榜：月榜与总榜；没有家族的人（CAN_CREATE）可以创建家族
 */
class FamilyListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_family_list

    override fun initView() {
        val pager = findViewById<ViewPager>(R.id.vp_family)
        // Fragment arguments 0 and 1 pair by position with the titles 月榜 and 总榜 given to the
        // indicator.
        pager.adapter = TabFragmentAdapter(supportFragmentManager,
            arrayListOf<Fragment>(FamilyListFragment.newInstance(0), FamilyListFragment.newInstance(1)))
        findViewById<CommonIndicator>(R.id.title_tab).bindViewPager(pager, arrayOf("月榜", "总榜"))
        pager.currentItem = intent.getIntExtra(TAB, 0)
        findViewById<View>(R.id.tv_search).setOnClickListener { FamilySearchActivity.start(this) }
        val create = findViewById<View>(R.id.tv_create)
        // A missing extra defaults to false, so callers that omit it never offer creation.
        create.visibility = if (intent.getBooleanExtra(CAN_CREATE, false)) View.VISIBLE else View.GONE
        create.setOnClickListener { CreateFamilyActivity.start(this) }
    }

    companion object {
        const val CAN_CREATE = "CAN_CREATE"
        private const val TAB = "tab"

        @JvmStatic
        fun start(context: Context, canCreate: Boolean, tab: Int) {
            context.startActivity(Intent(context, FamilyListActivity::class.java).putExtra(CAN_CREATE, canCreate).putExtra(TAB, tab))
        }
    }
}
