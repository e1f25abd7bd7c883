/*
 * Shows the current chat room's kick-out records in a paged list with pull-to-refresh and
 * load-more, and lets the user lift a ban by tapping a row. The adapter and the fragment share one
 * list. loadData fills it page by page from the network, and removeKickOut deletes an entry once
 * the server confirms; each change is followed by notifyDataSetChanged. The refresh/load-more
 * listener moves the page counter before loadData runs, and the callbacks read it to decide
 * whether to replace or append rows and whether to roll back a failed load.
 */
package com.renvania.room.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.KickOutLogListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.KickOutLogAdapter

class KickOutLogFragment : BaseFragment() {


    /**
     * Built lazily on first use in initView, so it wraps the same list instance that loadData and
     * removeKickOut later change. The click handler looks up the tapped entry in that list by
     * adapter position.
     */
    private val mAdapter: KickOutLogAdapter by lazy {
        KickOutLogAdapter(data).apply {
            this.setOnItemClickListener { _, _, position ->
                // Ask for confirmation before lifting the ban
                val dialog = CommonDialog(requireContext())
                dialog.setTitle("提示")
                    .setMessage("是否解除${data[position].nickname}的封禁")
                    .setPositiveButton("解除") {
                        // The entry is read when the button is pressed and passed on as an object,
                        // so the removal on success matches that record, not a position.
                        removeKickOut(data[position])
                        dialog.dismiss()
                    }
                    .setNegativeButton("取消") {
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }
    private var data = ArrayList<KickOutLogListBean.OperateLogBean>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_manage_kick_out_log;
    }

    override fun initView(view: View) {

        requireView().findViewById<RecyclerView>(R.id.kick_log_rv).layoutManager = LinearLayoutManager(context);
        requireView().findViewById<RecyclerView>(R.id.kick_log_rv).adapter = mAdapter;
        // The adapter shows this view while the shared list is empty, for example when the room
        // has no kick-out records.
        mAdapter.setEmptyView(View.inflate(context, R.layout.common_empty_view, null));

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true);
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts at page 1 and turns load-more back on, since noMore may have
                // switched it off earlier.
                page = 1;
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true);
                loadData();
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter moves before the request. If this page fails, onError steps it back:
                // a failed page 3 leaves the counter at 2, so the next pull asks for page 3 again.
                page++;
                loadData();
            }
        })

        loadData();

    }

    private fun loadData() {
        NetService.getInstance(requireContext())
            .getKickOutLog(ChatRoomManager.getRoomId(), page, object : Callback<KickOutLogListBean>() {
                override fun onSuccess(
                    statusCode: Int,
                    bean: KickOutLogListBean,
                    flag: Int,
                ) {

                    // Page 1 means the first load or a refresh, so the old rows are cleared and
                    // the refresh spinner is stopped. Later pages keep the rows and only stop the
                    // load-more footer. In both cases the new rows are then appended.
                    if (page == 1) {
                        this@KickOutLogFragment.data.clear()
                        this@KickOutLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishRefresh();
                    } else {
                        this@KickOutLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishLoadMore();
                    }
                    this@KickOutLogFragment.data.addAll(bean.list);
                    mAdapter?.notifyDataSetChanged();

                }

                override fun noMore() {
                    super.noMore();
                    // Once the callback reports no more data, further load-more requests stop
                    // until onRefresh re-enables them.
                    this@KickOutLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(false);
                }

                override fun onError(errorMsg: String, t: Throwable, errorCode: Int) {
                    // A failed first page keeps the counter at 1; only later pages are rolled
                    // back.
                    if (page == 1) {
                        this@KickOutLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                            ?.finishRefresh();
                    } else {
                        this@KickOutLogFragment.view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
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

    private fun removeKickOut(logBean: KickOutLogListBean.OperateLogBean) {
        NetService.getInstance(requireContext()).removeKickOut(ChatRoomManager.getRoomId(), logBean.id,
            object : Callback<BaseBean>() {
                // The entry is dropped locally instead of reloading, so the loaded pages and the
                // page counter stay as they are.
                override fun onSuccess(statusCode: Int, bean: BaseBean, flag: Int) {
                    ToastUtils.showShort("操作成功");
                    this@KickOutLogFragment.data.remove(logBean);
                    mAdapter.notifyDataSetChanged();
                }

                override fun isAlive(): Boolean {
                    return isFragmentAlive;
                }

                override fun onError(errorMsg: String, t: Throwable, errorCode: Int) {
                    ToastUtils.showShort(errorMsg);
                }

            })
    }


}
