/*
 * Shows the user's gift backpack in a three-column grid with pull-to-refresh, and opens a dialog
 * for reward items. initView builds the adapter and list, wires refresh and item clicks, and
 * starts the first load. getData asks NetService for the backpack and either ends the refresh with
 * a failure toast or hands the data to showPack. Refreshing and the dialog's callback both rerun
 * getData, which replaces the adapter's contents.
 */
package com.renvania.voice.ui.dress

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.renvania.base.bean.GiftBean
import com.renvania.base.bean.MyPackBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.dialog.MyDressGiftDialog

class MyDressGiftFragment : BaseFragment() {
    /**
     * Created in initView; showPack dereferences it with !!, so it relies on initView having run
     * before any response arrives.
     */
    private var giftAdapter: MyDressGiftAdapter? = null
    override fun getLayoutId(): Int = R.layout.fragment_my_dress_gift

    override fun initView(view: View) {
        giftAdapter = MyDressGiftAdapter(context, true);
        // Only pull-to-refresh is enabled; getData takes no page argument, so the whole backpack
        // is loaded in one request.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(::onRefresh)
        requireView().findViewById<RecyclerView>(R.id.rv_gift).layoutManager =
            GridLayoutManager(
                context,
                3
            );
        requireView().findViewById<RecyclerView>(R.id.rv_gift).adapter = giftAdapter


        giftAdapter?.setOnItemClickListener { bean, i ->
            showRewardDialog(bean, i)
        }
        getData()
    }

    private fun onRefresh(it: RefreshLayout) {
        getData()
    }

    /**
     * Only items with reward_type 2 open a dialog; clicks on any other item do nothing. The
     * dialog's callback reloads the backpack.
     */
    private fun showRewardDialog(bean: GiftBean.DataBean, i: Int) {
        if (bean.reward_type == 2) {
            MyDressGiftDialog(bean) {
                getData()
            }.show(childFragmentManager)
        }
    }

    private fun getData() {
        NetService.getInstance(mContext!!).getMyOutBackpack(object : Callback<MyPackBean>() {
            override fun isAlive(): Boolean {
                return this@MyDressGiftFragment.isAlive()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // finishRefresh(false) marks the pull-to-refresh as failed, so the spinner also
                // stops when the request fails.
                requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }

            override fun onSuccess(code: Int, bean: MyPackBean, time: Int) {
                showPack(code, bean, time)
            }
        })
    }

    private fun showPack(code: Int, bean: MyPackBean, time: Int) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        giftAdapter!!.setGifts(bean.data)
    }
}
