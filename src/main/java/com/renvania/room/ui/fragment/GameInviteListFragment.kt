/*
 * Shows the current room's users who are off the mic, loaded once from the server when the view is
 * set up, and lets the host send each of them a game invite. Tapping an item child sends an
 * INVITE_TO_GAME message to that user through ChatRoomManager, removes the row, and updates the
 * parent dialog's right title with the remaining row count. The fragment must sit inside a
 * GameApplyListDialog, because every title update casts parentFragment to that type.
 */
package com.renvania.room.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.ApplyInfoList
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.GameInviteListAdapter
import com.renvania.room.ui.dialog.GameApplyListDialog

class GameInviteListFragment : BaseFragment() {
    /**
     * The click handler reads applyListAdapter itself, which works because the lazy value is
     * already set by the time a click can fire.
     */
    private val applyListAdapter: GameInviteListAdapter by lazy {
        GameInviteListAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                ChatRoomManager.sendMsgToUser(MsgType.INVITE_TO_GAME,content = "邀请你一起加入游戏", room_id = ChatRoomManager.getRoomId(), userInfo = UserInfo().apply {user_id = data[position].user_id})
                ToastUtils.showShort("已发送邀请~")
                // Removing before the title update makes the count show the new size, e.g. 3 rows,
                // one tap, title shows 2.
                adapter.remove(position)
                (parentFragment as GameApplyListDialog).setRightTitle("麦下(${applyListAdapter.data.size})")
            }
        }

    }


    override fun getLayoutId(): Int = R.layout.fragment_game_apply_list
    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.apply_rv).adapter = applyListAdapter
        requireView().findViewById<RecyclerView>(R.id.apply_rv).layoutManager = LinearLayoutManager(context)
        getApplyList()
    }

    private fun getApplyList(){
        NetService.getInstance(context!!).downMikeUserList(ChatRoomManager.getRoomId(),object : Callback<ApplyInfoList>(){

            override fun isAlive(): Boolean {
                return isFragmentAlive()
            }

            override fun onSuccess(code: Int, bean: ApplyInfoList, extra: Int) {
                // setNewData replaces the rows with bean.list, and the title then counts them.
                applyListAdapter.setNewData(bean.list)
                (parentFragment as GameApplyListDialog).setRightTitle("麦下(${applyListAdapter.data.size})")
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // The title is still set on error, using whatever rows the adapter already holds,
                // e.g. 0 after a failed first load.
                ToastUtils.showShort(msg)
                (parentFragment as GameApplyListDialog).setRightTitle("麦下(${applyListAdapter.data.size})")
            }

        })
    }
}
