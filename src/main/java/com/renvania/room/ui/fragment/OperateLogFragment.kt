/*
 * Shows the current chat room's operation log as a read-only paged list with pull-to-refresh and
 * load-more. initView creates the adapter over the fragment's list, wires the refresh layout and
 * starts the first load. loadData then clears or appends rows depending on the page counter. The
 * listener moves that counter before each request, and onError rolls it back when a later page
 * fails.
 */
package com.renvania.room.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.OperateLogListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.OperateLogAdapter
import android.view.View

class OperateLogFragment : BaseFragment() {

    /**
     * Nullable and created in initView, so it exists only once the view is set up; the network
     * callback reaches it with a safe call.
     */
    private var adapter: OperateLogAdapter? = null
    private var data = ArrayList<OperateLogListBean.OperateLogBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_manage_operate_log;
    }

    override fun initView(view: View) {
        adapter = OperateLogAdapter(data);
        requireView().findViewById<RecyclerView>(R.id.operate_log_rv).layoutManager = LinearLayoutManager(context);
        requireView().findViewById<RecyclerView>(R.id.operate_log_rv).adapter = adapter;
        adapter!!.setEmptyView(View.inflate(context, R.layout.common_empty_view, null));

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true);
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts over at page 1 and re-enables load-more, which noMore may have
                // turned off.
                page = 1;
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true);
                loadData();
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is incremented before the request. A failure at page 2 or above
                // steps it back in onError, so the same page is asked for next time.
                page++;
                loadData();
            }
        })

        loadData();

    }

    private fun loadData() {
        NetService.getInstance(requireContext())
            .getOperateLog(page, ChatRoomManager.getRoomId(), object : Callback<OperateLogListBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    bean: OperateLogListBean,
                    flag: Int,
                ) {

                    // On page 1 the list is cleared first, so a refresh replaces the rows; later
                    // pages append. Either way the matching refresh or load-more indicator is
                    // stopped before the adapter is notified.
                    if (page == 1) {
                        this@OperateLogFragment.data.clear()
                        this@OperateLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishRefresh();
                    } else {
                        this@OperateLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishLoadMore();
                    }
                    this@OperateLogFragment.data.addAll(bean.list);
                    adapter?.notifyDataSetChanged();

                }

                override fun noMore() {
                    super.noMore();
                    // Stops further load-more requests once the callback reports no more data;
                    // onRefresh turns them back on.
                    this@OperateLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false);
                }

                override fun onError(errorMsg: String, t: Throwable, errorCode: Int) {
                    // A failed first page leaves the counter alone; only later pages are rolled
                    // back.
                    if (page == 1) {
                        this@OperateLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishRefresh();
                    } else {
                        this@OperateLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishLoadMore();
                        // The failed page was not loaded, step back so it is requested again
                        page--;
                    }
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive;
                }

            })
    }

}
