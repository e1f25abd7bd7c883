/*
 * Shows a bottom sheet grid of room backgrounds and lets the user switch the room's background. On
 * bind it fetches the list, preselects the entry whose URL matches the "roomBg" argument, and
 * wires item clicks. A click moves the selection and calls setRoomBackdrop, which saves the choice
 * on the server. On success it may broadcast a refresh message and then closes the sheet.
 */
package com.renvania.room.ui.dialog

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RoomBackgroundBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.ui.adapter.RoomBackgroundAdapter

/**
 * 房间背景设置
 *
 */
class RoomBackgroundSetDialog : BaseBottomDialog() {

    /**
     * Inflated root view from bindView; the network callback looks up the RecyclerView through it,
     * so bindView must run before the response arrives.
     */
    private lateinit var parent: View


    override fun getLayoutRes(): Int {
        return R.layout.dialog_room_background_set
    }

    override fun bindView(v: View) {
        parent = v
        getRoomBackgroundList()
    }

    /**
     * 获取房间背景列表
     */
    private fun getRoomBackgroundList() {
        // The caller must pass a "roomBg" argument; it is compared with each item's img_url so
        // that exactly the matching entry starts out selected.
        val currentRoomBg = arguments!!.get("roomBg")
        NetService.getInstance(requireContext())
            .getRoomBackgroundList(
                ChatRoomManager.getRoomId(),
                if (ChatRoomManager.getRoomType() == 6) "2" else "1",
                object : Callback<RoomBackgroundBean>() {
                    override fun isAlive(): Boolean {
                        // The callback only runs while the dialog is still live, so a late
                        // response cannot touch views that are gone.
                        return isLive
                    }

                    override fun onSuccess(i: Int, data: RoomBackgroundBean, i1: Int) {
                        val view = parent.findViewById<RecyclerView>(R.id.room_bg_rv)
                        val adapter = RoomBackgroundAdapter(data.list.onEach {
                            it.isSelect = currentRoomBg == it.img_url
                        }).also {
                            // A click clears every other flag and selects only the clicked index.
                            // The background is then saved at once, with no confirm step.
                            it.setOnItemChildClickListener { adapter, _, position ->
                                data.list.forEachIndexed { index, roomSendGift ->
                                    roomSendGift.isSelect = position == index
                                }
                                // The "select" payload lets the adapter rebind just the selection
                                // state instead of redrawing each whole cell.
                                adapter.notifyItemRangeChanged(0, data.list.size, "select")
                                // 网络请求 设置背景
                                val imgUrl: String = data.list[position].img_url
                                setRoomBackdrop(imgUrl)
                            }
                        }
                        view.adapter = adapter
                        parent.findViewById<RecyclerView>(R.id.room_bg_rv).layoutManager =
                            GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
                        // Three columns with 14dp spacing; true also applies the spacing on the
                        // outer edges.
                        parent.findViewById<RecyclerView>(R.id.room_bg_rv).addItemDecoration(
                            GridSpacingItemDecoration(
                                3,
                                SizeUtils.dp2px(14f),
                                true
                            )
                        )
                    }

                    override fun onError(msg: String, throwable: Throwable, i: Int) {

                    }
                })
    }

    /**
     * 设置房间背景
     */
    private fun setRoomBackdrop(backdrop: String) {
        NetService.getInstance(requireContext())
            .setRoomBackground(
                ChatRoomManager.getRoomId(),
                backdrop.replace(UserManager.AppConfigHolder.getAppConfig().img_main + "/", ""),
                object : Callback<BaseBean>() {
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                    override fun onSuccess(p0: Int, bean: BaseBean, p2: Int) {
                        // The refresh message carries the full URL and is sent only when
                        // ActivityUtils.getTopActivity() is a NewPartyRoomActivity.
                        if (ActivityUtils.getTopActivity() is NewPartyRoomActivity) {
                            ChatRoomManager.sendMsg(MsgType.REFRESH_ROOM_BG, backdrop, ChatRoomManager.getRoomId())
                        }
                        // The sheet closes only on success. On failure the toast shows the server
                        // message and the sheet stays open for another try.
                        dismiss()
                    }

                    override fun onError(msg: String, throwable: Throwable, p2: Int) {
                        ToastUtils.showShort(msg)
                    }
                }
            )
    }

    override fun initListener() {

    }
}
