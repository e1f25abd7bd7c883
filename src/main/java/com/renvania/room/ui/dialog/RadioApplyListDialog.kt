/*
 * Shows, in a bottom sheet, the queue of users who have applied for a mic slot. The viewer can
 * accept or refuse an applicant, or withdraw their own application. bindView starts one fetch, and
 * its result fills the adapter, the waiting-count label and the caller's count callback. The fetch
 * also records which entry is the signed-in user. Accept, refuse and cancel each go through
 * ChatRoomManager or NetService and then edit the adapter's list in place, so the label is rebuilt
 * from that list every time. currentUser links the fetch to cancelApply, which does nothing until
 * a fetch has found the user.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.ApplyInfoList
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.callback.RoomActionListener
import com.renvania.room.ui.adapter.RadioApplyListAdapter

/**
 * hostId is sent only with the room-type-2 request. updateApplyNumber gets the size of each
 * fetched list, and later local removals from accepting, refusing or cancelling never reach it.
 */
class RadioApplyListDialog(
    private val hostId: Int,
    private val updateApplyNumber: (Int) -> Unit,
) : BaseBottomDialog() {
    /**
     * Root view kept from bindView so the network callbacks can reach the count label and cancel
     * button; while it is null, those view updates are skipped.
     */
    private var parentView: View? = null

    /**
     * Set only when a fetched entry's user_id matches UserManager.getUserId(); if several entries
     * match, the last one wins.
     */
    private var currentUser: UserInfo? = null

    /**
     * Built lazily around an empty list. Both buttons pass the tapped user and data.size - 1 to
     * applyMicOpt2, which is the queue length once that user is gone: with 3 applicants, 2 is
     * sent. The second argument is 1 for refuse and 0 for accept.
     */
    private val applyListAdapter: RadioApplyListAdapter by lazy {
        RadioApplyListAdapter(ArrayList<UserInfo>()).apply {
            setOnItemChildClickListener { adapterRef, view, position ->
                when (view.id) {
                    R.id.refuse_tv -> {
                        //拒绝
                        ChatRoomManager.applyMicOpt2(
                            requireContext(),
                            1,
                            data[position],
                            data.size - 1,
                            object : RoomActionListener {
                                override fun onCancel() {
                                    // The row is removed only when the listener's onCancel fires,
                                    // using the position captured at tap time; onSubmit leaves the
                                    // list as it is.
                                    data.removeAt(position)
                                    notifyDataSetChanged()

                                    parentView?.findViewById<TextView>(R.id.apply_num_tv)
                                        ?.text = "等待队列（${data.size}）"
                                }

                                override fun onSubmit(msg: String) {

                                }
                            })
                    }
                    R.id.invite_tv -> {
                        //接受
                        ChatRoomManager.applyMicOpt2(
                            requireContext(),
                            0,
                            data[position],
                            data.size - 1,
                            object : RoomActionListener {
                                override fun onCancel() {
                                    // Same local removal and label rebuild as for refuse, so after
                                    // 3 applicants the label reads 2.
                                    data.removeAt(position)
                                    notifyDataSetChanged()

                                    parentView?.findViewById<TextView>(R.id.apply_num_tv)
                                        ?.text = "等待队列（${data.size}）"
                                }

                                override fun onSubmit(msg: String) {

                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * The view is stored before the fetch starts so the callbacks can find it. The cancel button
     * only has an effect after a fetch has set currentUser.
     */
    override fun bindView(v: View) {
        parentView = v
        getApplyList()

        val mRecyclerView = v.findViewById<RecyclerView>(R.id.apply_rv)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = applyListAdapter

        //取消申请麦序
        v.findViewById<TextView>(R.id.cancel_tv).setOnClickListener { cancelApply() }
    }

    private fun getApplyList() {
        //获取申请上麦列表
        if (ChatRoomManager.getRoomType() == 2) {
            NetService.getInstance(context!!).getRadioApplyList(
                ChatRoomManager.getRoomId(),
                hostId,
                object : Callback<ApplyInfoList>() {
                    override fun onSuccess(code: Int, bean: ApplyInfoList, currentPage: Int) {
                        //传回申请数量
                        updateApplyNumber(bean.list.size)

                        for (user in bean.list) {
                            if (user.user_id == UserManager.getUserId()) {
                                currentUser = user
                            }
                        }

                        parentView?.findViewById<TextView>(R.id.apply_num_tv)?.text =
                            "等待队列（${bean.list.size}）"

                        // In this branch the cancel button and the pending flag follow the
                        // server's apply_status being 1, whether or not the user appears in the
                        // list.
                        if (bean.apply_status == 1) {
                            parentView?.findViewById<TextView>(R.id.cancel_tv)?.visibility =
                                View.VISIBLE
                            ChatRoomManager.setMicApplyPending(true)
                        }

                        applyListAdapter.setNewData(bean.list)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {

                    }

                    // Passes the base dialog's isLive to the callback.
                    override fun isAlive(): Boolean {
                        return isLive
                    }

                })
        } else {
            NetService.getInstance(context!!).getApplyList(
                ChatRoomManager.getRoomId(),
                object : Callback<ApplyInfoList>() {
                    override fun onSuccess(code: Int, bean: ApplyInfoList, currentPage: Int) {
                        //传回申请数量
                        updateApplyNumber(bean.list.size)

                        // In this branch the cancel button and the pending flag depend on the
                        // user's own entry being in the list; no status field is read.
                        for (user in bean.list) {
                            if (user.user_id == UserManager.getUserId()) {
                                currentUser = user
                                //更新取消申请按钮状态
                                parentView?.findViewById<TextView>(R.id.cancel_tv)?.visibility =
                                    View.VISIBLE
                                //更新 ChatRoomManager维护的状态
                                ChatRoomManager.setMicApplyPending(true)
                            }
                        }

                        parentView?.findViewById<TextView>(R.id.apply_num_tv)?.text =
                            "等待队列（${bean.list.size}）"

                        applyListAdapter.setNewData(bean.list)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {

                    }

                    override fun isAlive(): Boolean {
                        return isLive
                    }

                })
        }
    }

    /**
     * Stops here unless the last fetch matched the signed-in user. On success it clears the
     * pending flag and removes currentUser from the adapter's list. It then hides the button and
     * refreshes the count. Finally it sends currentUser an APPLY_MIC_DENY message carrying the
     * remaining count as text and closes the dialog.
     */
    private fun cancelApply() {
        currentUser ?: return
        NetService.getInstance(requireContext())
            .cancelApply(ChatRoomManager.getRoomId(), object : Callback<BaseBean>() {
                override fun onSuccess(code: Int, bean: BaseBean, currentPage: Int) {
                    ToastUtils.showShort("已成功取消排队~")

                    ChatRoomManager.setMicApplyPending(false)

                    //更新界面
                    applyListAdapter.data.remove(currentUser)
                    applyListAdapter.notifyDataSetChanged()

                    parentView?.findViewById<TextView>(R.id.cancel_tv)?.visibility = View.GONE
                    parentView?.findViewById<TextView>(R.id.apply_num_tv)?.text =
                        "等待队列（${applyListAdapter.data.size}）"

                    //发送拒绝上麦消息
                    ChatRoomManager.sendMsgToUser(
                        MsgType.APPLY_MIC_DENY,
                        applyListAdapter.data.size.toString(),
                        ChatRoomManager.getRoomId(),
                        userInfo = currentUser!!
                    )

                    dismiss2()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {

                }

                override fun isAlive(): Boolean {
                    return isLive
                }

            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_radio_apply_list
    }

}
