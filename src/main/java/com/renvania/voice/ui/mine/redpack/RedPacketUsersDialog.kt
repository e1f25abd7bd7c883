/*
 * Shows who received one red packet, identified by order_no, in a dialog with a vertical list.
 * onCreate inflates the layout, wires the close button to dismiss, starts the getRedRecordDetail
 * request and sets the list's layout manager. The list only gets an adapter when the request's
 * success callback fires. On error, the server message is shown as a toast and the list stays
 * empty.
 */
package com.renvania.voice.ui.mine.redpack

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.GetRedPacketUsersBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R

/**
 * order_no is passed unchanged to getRedRecordDetail and is the only input that selects which
 * records are loaded.
 */
class RedPacketUsersDialog(context: Context, private val order_no: String) : Dialog(context, R.style.common_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.room_dialog_red_packet_get_uses)
        findViewById<ImageView>(R.id.close_iv).setOnClickListener { dismiss() }
        getGrabList()
        findViewById<RecyclerView>(R.id.rank_rl).layoutManager = LinearLayoutManager(context)
    }

    private fun getGrabList() {
        NetService.getInstance(context).getRedRecordDetail(order_no, object : Callback<List<GetRedPacketUsersBean>>() {
            override fun onSuccess(code: Int, bean: List<GetRedPacketUsersBean>, i: Int) {
                // Each successful response builds a new GetRedPacketUsersAdapter over the returned
                // list, replacing any adapter set earlier on the same RecyclerView.
                findViewById<RecyclerView>(R.id.rank_rl).adapter = GetRedPacketUsersAdapter(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(context, msg)
            }

            override fun isAlive(): Boolean {
                return true
            }
        })
    }

}
