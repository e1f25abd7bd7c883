/*
 * Lists the current room's income history with a total at the top, loading from the server when
 * the view is set up and again on each pull-to-refresh. The rows live in the fragment's own data
 * list, which the adapter is built on, so loadIncomeList clears and refills that list and then
 * notifies the adapter. Tapping a row opens the /room/roomIncomeForHour route with that row's
 * hours_list as a parcelable list. Load-more is turned off, so the whole list comes from one
 * request.
 */
package com.renvania.room.ui.fragment

import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.renvania.base.bean.RoomIncomeBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.RoomIncomeHistoryAdapter

class IncomeHistoryFragment : BaseFragment() {
    /**
     * Backing list handed to the adapter, so clearing or filling it here changes the adapter's
     * rows once notified.
     */
    private val data: ArrayList<RoomIncomeBean.ListBean> = ArrayList()
    private val mAdapter: RoomIncomeHistoryAdapter by lazy {
        RoomIncomeHistoryAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                ARouter.getInstance().build("/room/roomIncomeForHour")
                    .withParcelableArrayList("hourList",(this.data[position] as RoomIncomeBean.ListBean).hours_list)
                    .navigation()
            }
            // The empty view shows whenever the list has no rows, such as when the server returns
            // an empty list.
            setEmptyView(View.inflate(context,R.layout.common_empty_view,null))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_income_history
    }

    override fun initView(view: View) {
        getView()?.findViewById<RecyclerView>(R.id.income_rv)?.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        // Each pull runs the same full reload; there is no page state to reset.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(OnRefreshListener {
            loadIncomeList()
        })
        loadIncomeList()
    }

    private fun loadIncomeList() {
        NetService.getInstance(requireContext())
            .getIncomeList(ChatRoomManager.getRoomId(), object : Callback<RoomIncomeBean>() {
                override fun onSuccess(code: Int, bean: RoomIncomeBean, extra: Int) {
                    // The refresh indicator is stopped before the rows are updated.
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()
                    // The total is passed through Html.fromHtml before display.
                    view?.findViewById<TextView>(R.id.total_tv)?.text = Html.fromHtml("总收益：${bean.total_income}钻石")
                    // Clearing before addAll replaces rather than appends, so repeated refreshes
                    // do not duplicate rows.
                    data.clear()
                    data.addAll(bean.list)
                    mAdapter.notifyDataSetChanged()

                }

                // On error only the indicator stops; the previous rows and total stay on screen.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!.finishRefresh()

                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive()
                }
            })
    }
}
