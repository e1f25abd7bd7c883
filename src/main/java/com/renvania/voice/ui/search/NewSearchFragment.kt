/*
 * Shows the search results for one tab in a refreshable list, driven by the host
 * NewSearchActivity. A pull-to-refresh takes the keyword from the activity, and load-more reuses
 * the stored keyword and currentPage; both go through goSearch to NetService.search with this
 * tab's type code. The callback flattens the response into user and room rows, replaces the list
 * on refresh or appends it on load-more, then advances currentPage. On the all tab each section is
 * capped at three rows under a title row, whose button asks the activity to switch to the matching
 * tab.
 */
package com.renvania.voice.ui.search

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.SearchItemBean
import com.renvania.base.bean.SearchResultBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_new_search.*

class NewSearchFragment : BaseFragment(), OnRefreshLoadMoreListener {

    // These codes are sent to the server as the search type. The empty code is the all tab, and
    // this class never enables load-more for it.
    companion object {
        const val SEARCH_TYPE_ALL = ""
        const val SEARCH_TYPE_USER = "1"
        const val SEARCH_TYPE_ROOM = "0"

        /**
         * initView reads "type" with !!, so the fragment must carry this argument, which this
         * factory puts in place.
         */
        fun newInstance(type: String) : NewSearchFragment {
            val fragment = NewSearchFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_search
    }

    override fun initData() {
    }

    private val loadHelper by lazy { LoadHelper() }
    private val searchResultAdapter by lazy { SearchResultAdapter(ArrayList<SearchItemBean>()) }

    // Holds the last searched term so that onLoadMore asks for the next page of the same query.
    private var keyWord = ""
    private var searchType = ""
    override fun initView(view: View) {
        // Throws if the fragment was created without arguments or without a "type" string.
        searchType = arguments!!.getString("type")!!
        result_rv.adapter = searchResultAdapter
        result_rv.layoutManager = LinearLayoutManager(context)
        searchResultAdapter.setOnItemChildClickListener { adapter, v, position ->
            when (v.id) {
                R.id.more_btn -> {
                    // Only title rows carry more_btn. A user title (itemType 1) opens page 2 and a
                    // room title (itemType 2) opens page 1.
                    if (searchResultAdapter.data[position]!!.itemType == 2) {
                        (activity as NewSearchActivity).switchPage(1)
                    }
                    else if (searchResultAdapter.data[position]!!.itemType == 1) {
                        (activity as NewSearchActivity).switchPage(2)
                    }
                }
            }

        }
        loadHelper.bindView(refresh_layout)
        loadHelper.showState(0)
        refresh_layout.setOnRefreshLoadMoreListener(this)
        // Only single-type tabs page through results. The all tab shows a capped preview, so
        // load-more is left off there.
        if (searchType != "") {
            refresh_layout.setEnableLoadMore(true)
        }

    }

    // If the host is not a NewSearchActivity, no request is made and this class does not finish
    // the refresh indicator.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val searchActivity = activity
        if (searchActivity is NewSearchActivity) {
            goSearch(refreshType, searchActivity.getKeyWord())
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        goSearch(loadMoreType, keyWord!!)
    }

    fun goSearch(type: Int, keyWord: String) {
        this.keyWord = keyWord
        searchResultAdapter.setKeyWord(keyWord)
        // A refresh on a paged tab starts again from page 1 and turns load-more back on, since
        // noMore may have disabled it during the previous query.
        if (type == refreshType
            && searchType != "") {
            currentPage = 1
            refresh_layout.setEnableLoadMore(true)
        }

        NetService.getInstance(requireContext()!!).search(
            currentPage, keyWord, searchType,
            object : Callback<SearchResultBean>(){
                override fun onSuccess(nextPage: Int, bean: SearchResultBean, code: Int) {
                    handleSuccess(nextPage, bean, code)
                }

                // Stops further load-more requests until the next refresh turns it back on.
                override fun noMore() {
                    super.noMore()
                    refresh_layout.setEnableLoadMore(false)
                }

                // Stops whichever indicator this request started, so the list does not stay stuck
                // in a loading state.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    if (type == refreshType) {
                        refresh_layout.finishRefresh()
                    }
                    else refresh_layout.finishLoadMore()
                }

                override fun isAlive(): Boolean {
                    return this@NewSearchFragment.isAlive()
                }

                // Rows get type 3 for users and 4 for rooms, and title rows use 1 and 2 with a
                // flag that is true when the section was cut. For example, 5 users on the all tab
                // give one title row with true and then 3 user rows, while the users tab adds all
                // 5 users.
                fun handleSuccess(nextPage: Int, searchResultBean: SearchResultBean, code: Int) {
                    val dataList = ArrayList<SearchItemBean>()
                    if (!searchResultBean.user_list.isEmpty()) {
                        if (arguments!!.getString("type") == SEARCH_TYPE_ALL) {
                            // the "all" tab shows a title row and at most three users
                            dataList.add(SearchItemBean(1, searchResultBean.user_list.size > 3))
                            for (i in 0 until if (searchResultBean.user_list!!.size > 3) 3 else searchResultBean.user_list.size) {
                                searchResultBean.user_list.get(i).setType(3)
                                dataList.add(searchResultBean.user_list.get(i))
                            }
                        }
                        else {
                            for (userBean in searchResultBean.user_list!!) {
                                userBean.setType(3)
                                dataList.add(userBean)
                            }
                        }
                    }
                    if (!searchResultBean.room_list.isEmpty()) {
                        if (arguments!!.getString("type") == SEARCH_TYPE_ALL) {
                            // the "all" tab shows a title row and at most three rooms
                            dataList.add(SearchItemBean(2, searchResultBean.room_list.size > 3))
                            for (i in 0 until if (searchResultBean.room_list!!.size > 3) 3 else searchResultBean.room_list.size) {
                                searchResultBean.room_list.get(i).setType(4)
                                dataList.add(searchResultBean.room_list.get(i))
                            }
                        }
                        else {
                            for (roomBean in searchResultBean.room_list) {
                                roomBean.setType(4)
                                dataList.add(roomBean)
                            }
                        }
                    }
                    // A refresh replaces the whole list and shows the empty view when both
                    // sections are empty. A load-more appends rows and never shows the empty view.
                    if (type == refreshType) {
                        refresh_layout.finishRefresh()
                        searchResultAdapter.setNewData(dataList)
                        if (dataList.isEmpty()) {
                            loadHelper.showEmpty(R.drawable.common_empty_bg, "啥都没有~")
                        } else loadHelper.showState(code)
                    } else {
                        refresh_layout.finishLoadMore()
                        searchResultAdapter.addData(dataList)
                    }
                    // Runs after every success, so a refresh that fetched page 1 leaves
                    // currentPage at 2, and the next load-more asks for page 2.
                    currentPage += 1
                }
            }
        )
    }
}
