/*
 * Shows a dialog listing contribution values for one mic seat of the current chat room.
 * getInstance stores the seat number in the arguments, and bindView sets the title from it, wires
 * the list and pull-to-refresh, then starts the first load. loadData asks NetService for the list
 * for the room id and seat, then replaces the adapter data on success or shows a toast on error.
 * In both cases it ends the refresh.
 */
package com.renvania.room.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvania.base.bean.MicCharmListBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.MicCharmAdapter

class MicCharmDialog: BaseDialogFragment() {
    private val adapter by lazy {
        MicCharmAdapter()
    }

    companion object {
        /**
         * Always create the dialog through this method: bindView and loadData read "micType" from
         * arguments with !!, so a dialog built with the plain constructor throws.
         */
        fun getInstance(micType: Int): MicCharmDialog {
            val micCharmDialog = MicCharmDialog()
            val bundle = Bundle()
            bundle.putInt("micType", micType)
            micCharmDialog.arguments = bundle
            return micCharmDialog
        }
    }

    override fun getLayoutRes(): Int = R.layout.dialog_mic_charm

    override fun bindView(view: View) {
        view.findViewById<TextView>(R.id.title_tv).text  = "「${arguments!!.getInt("micType") }号」麦位贡献值"
        view.findViewById<RecyclerView>(R.id.charm_rv).adapter = adapter
        view.findViewById<RecyclerView>(R.id.charm_rv).layoutManager= LinearLayoutManager(context)
        // Load-more is off because loadData always replaces the whole list and never appends a
        // page.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        NetService.getInstance(requireContext()).micDevoteList(ChatRoomManager.getRoomId(),arguments!!.getInt("micType"), object: Callback<MicCharmListBean>(){
            override fun onSuccess(i: Int, bean: MicCharmListBean, i1: Int) {
                // Copying into a new list and calling setNewData replaces every row, so repeated
                // refreshes do not duplicate entries.
                adapter.setNewData(ArrayList<Any>(bean.list))
                // view is null once the fragment's view is destroyed, and the safe calls then skip
                // finishing the refresh.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }

            override fun onError(msg: String, t: Throwable, i2: Int) {
                ToastUtils.showShort(msg);
                // The refresh is also ended on error, so the pull-to-refresh spinner does not stay
                // stuck.
                view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
            }

            // Reports whether the fragment is still attached to its activity.
            override fun isAlive(): Boolean {
                return isAdded
            }

        })
    }
}
