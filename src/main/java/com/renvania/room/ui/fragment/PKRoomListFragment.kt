/*
 * Shows a list of PK rooms fetched from the server and lets the user send a PK invitation to one
 * of them. The list reloads on every onResume, using the current chat room id and the room type
 * passed in through newInstance, and each result replaces the adapter's data. Tapping a row's
 * invite view sends an invitation only when that row's wait_invite_time is earlier than the
 * server's current time. A successful invite moves that time 30 ahead and rebinds the row with a
 * "time" payload, and refreshListTime lets callers rebind the time display of every row.
 */
package com.renvania.room.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.PKRoomListBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.PKRoomAdapter
import kotlinx.android.synthetic.main.fragment_pk_room_list.*

class PKRoomListFragment : BaseFragment() {

    // Created on first use, so initView and the network callbacks share one adapter instance whose
    // data rows are PKRoomListBean.ListBean objects.
    private val pkRoomAdapter by lazy {
        PKRoomAdapter().apply {
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.invite_accept_tv) {
                    // Only invite again once the previous invitation's wait time has passed
                    if ((data[position] as PKRoomListBean.ListBean).wait_invite_time < ChatRoomManager.getServerCurrentTime()) {
                        // The position is passed along so the success callback can update the wait
                        // time of the same row index.
                        invitePk((data[position] as PKRoomListBean.ListBean).room_id.toString(), position)
                    }
                }

            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pk_room_list
    }

    override fun initView(view: View) {
        room_rv.layoutManager = LinearLayoutManager(context)
        room_rv.adapter = pkRoomAdapter
    }

    // Requires the ROOM_TYPE argument set by newInstance; if the fragment has no arguments,
    // arguments!! throws.
    private fun getPKRoomList() {
        NetService.getInstance(requireContext()).pkList(
            ChatRoomManager.getRoomId(),
            arguments!!.getInt(ROOM_TYPE).toString(), object : Callback<PKRoomListBean>() {
                override fun onSuccess(code: Int, bean: PKRoomListBean, requestCode: Int) {
                    // Copies the list into an ArrayList<Any>, and the click and invite code cast
                    // each row back to ListBean.
                    pkRoomAdapter.setNewData(ArrayList<Any>(bean.list))

                }

                override fun onError(msg: String, throwable: Throwable, requestCode: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return this@PKRoomListFragment.isAlive()
                }

            })
    }

    private fun invitePk(roomId: String, position: Int) {
        NetService.getInstance(requireContext()).invitePk(
            ChatRoomManager.getRoomId(),
            roomId, object : Callback<BaseBean>() {
                override fun onSuccess(code: Int, bean: BaseBean, requestCode: Int) {
                    // Block re-inviting for the next 30 seconds
                    (pkRoomAdapter.data[position] as PKRoomListBean.ListBean).wait_invite_time =
                        ChatRoomManager.getServerCurrentTime() + 30
                    // The "time" payload asks for a partial rebind of this row only.
                    pkRoomAdapter.notifyItemChanged(position, "time")
                }

                override fun onError(msg: String, throwable: Throwable, requestCode: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return this@PKRoomListFragment.isAlive()
                }

            })
    }

    // Rebinds every row with the "time" payload so any time-based display reflects the current
    // server time. Nothing happens when the list is empty.
    fun refreshListTime() {
        if (pkRoomAdapter.data.isNotEmpty()) {
            pkRoomAdapter.notifyItemRangeChanged(
                0, pkRoomAdapter.data.size, "time"
            )
        }
    }

    companion object {

        private const val ROOM_TYPE = "ROOM_TYPE"

        const val ROOM_TYPE_PERSONAL = 15

        @JvmStatic
        fun newInstance(type: Int): PKRoomListFragment {
            val args = Bundle()
            val fragment = PKRoomListFragment()
            args.putInt(ROOM_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list each time the fragment comes back to the foreground,
        // not only on first display.
        getPKRoomList()
    }
}
