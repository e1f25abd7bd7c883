/*
 * Lets the user search families by keyword and lists the matches. A search in sv_search calls
 * getData in refresh mode, which resets page to 1, reads the keyword, shows loading state 503 and
 * asks NetService.searchFamily for results. The callback then clears the loading state and shows
 * state 501 for an empty list. Otherwise it replaces the adapter rows on refresh or appends them
 * for any other type.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.FamilyBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_family_search.*

class FamilySearchActivity : BaseActivity(), View.OnClickListener {
    var mSearchAdapter: FamilySearchResultAdapter? = null
    var loadHelper: LoadHelper? = null
    // Only a refresh sets this, so a later non-refresh request pages through the keyword of the
    // last refresh.
    var keyword: String? = null

    companion object {
        // 刷新、加载更多
        const val TYPE_REFRESH = 0
        const val TYPE_LOADMROE = 1
        fun start(context: Context) {
            val intent = Intent(context, FamilySearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_family_search

    override fun initData() {
    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        sv_search.setOnSearchListener { onSearch() }

        mSearchAdapter = FamilySearchResultAdapter()
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = mSearchAdapter
        loadHelper = LoadHelper()
        loadHelper!!.bindView(rv_search)
        // Starts with state 0 until the first search.
        loadHelper!!.showState(0)
        sv_search.isFocusable = true
        sv_search.isFocusableInTouchMode = true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }

    private fun onSearch() {
        getData(TYPE_REFRESH)
    }

    private fun getData(type: Int) {
        if (type == TYPE_REFRESH) {
            // Other request types keep both page and keyword, so keyword must already be set by an
            // earlier refresh.
            page = 1
            keyword = sv_search.getKeyword()
        }
        loadHelper!!.showState(503)
        NetService.getInstance(this).searchFamily(page, keyword!!, object :
            Callback<List<FamilyBean.ListBean>>() {

            override fun isAlive(): Boolean = isLive

            override fun onSuccess(code: Int, bean: List<FamilyBean.ListBean>, total: Int) {
                loadHelper!!.showState(0)
                // An empty result shows state 501 and leaves the rows already in the list
                // untouched.
                if (bean.isEmpty()) {
                    loadHelper!!.showState(501)
                } else {
                    if (type == TYPE_REFRESH) {
                        mSearchAdapter!!.setNewData(bean)
                    } else {
                        mSearchAdapter!!.addData(bean)
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, type: Int) {
                // The retry passes 0, which equals TYPE_REFRESH, so it restarts at page 1 with the
                // keyword now in the view.
                loadHelper!!.showError(type, View.OnClickListener { getData(0) })
            }
        })
    }

}
