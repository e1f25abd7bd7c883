/*
 * Lists the people waiting to join the game and lets the viewer agree to or refuse each one. The
 * list is fetched from the server in initView and fetched again whenever an action calls onCancel,
 * and every successful fetch also writes the count into the parent dialog's left title.
 */
package com.renvania.room.ui.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.ApplyInfoList
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.callback.RoomActionListener
import com.renvania.room.ui.adapter.GameApplyListAdapter
import com.renvania.room.ui.dialog.GameApplyListDialog

/**
 * 排麦：等上麦（加入游戏）的人，房主与管理员在此同意或拒绝
 */
class GameApplyListFragment : BaseFragment() {
    private val applyListAdapter: GameApplyListAdapter by lazy {
        GameApplyListAdapter().apply {
            // 同意 0，拒绝 1
            setOnItemChildClickListener { _, view, position ->
                ChatRoomManager.applyMicOpt2(requireContext(), if (view.id == R.id.agree_tv) 0 else 1, data[position],
                    data.size - 1, object : RoomActionListener {
                        // onCancel reloads the whole list from the server rather than removing the
                        // row locally; onSubmit does nothing.
                        override fun onCancel() = getApplyList()

                        override fun onSubmit(msg: String) {}
                    })
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_game_apply_list

    override fun initView(view: View) {
        view.findViewById<RecyclerView>(R.id.apply_rv).adapter = applyListAdapter
        view.findViewById<RecyclerView>(R.id.apply_rv).layoutManager = LinearLayoutManager(context)
        getApplyList()
    }

    private fun getApplyList() {
        NetService.getInstance(requireContext()).getApplyList(ChatRoomManager.getRoomId(), object : Callback<ApplyInfoList>() {
            override fun isAlive(): Boolean = isFragmentAlive()

            override fun onSuccess(nextPage: Int, bean: ApplyInfoList, code: Int) {
                applyListAdapter.setNewData(bean.list)
                (parentFragment as GameApplyListDialog).setLeftTitle("排麦(${bean.list.size})")
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                // On failure the list keeps what it showed before and only a toast appears.
                ToastUtils.showShort(msg)
            }
        })
    }
}
