/*
 * Shows a list of chat rooms of one kind, chosen by an integer argument: followed rooms, hot
 * rooms, or, for any other value, rooms fetched by that value as a label. newInstance stores the
 * kind in the arguments, and initView reads it and sets up the list, adapter, long-press handler
 * and LoadHelper. onResume and loadData both call getData, which requests the matching list and
 * switches LoadHelper between empty, content and error states. On the followed list only, a long
 * press opens a confirm dialog, and confirming sends followChat for that room and then reloads.
 * initView must run before getData, because getData dereferences loadHelper with !!.
 */
package com.renvania.voice.ui.main.fragment.home

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvania.base.bean.ChatListBean
import com.renvania.base.bean.FollowResultBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.LoadHelper
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R
import com.renvania.voice.ui.main.adapter.PlayingUserAdapter

/**
 * 房间列表页面
 * */
class AllOtherTypeRoomFragment : BaseFragment() {

    /**
     * Any roomType other than these two constants falls into the label branch of getData.
     */
    companion object {
        const val ROOM_TYPE_MY_FOLLOW = 100
        const val ROOM_TYPE_HOT = 101
        /**
         * Bundle key shared by newInstance and initView.
         */
        private const val ROOM_TYPE = "ROOM_TYPE"

        @JvmStatic
        fun newInstance(type: Int) = AllOtherTypeRoomFragment().apply {
            arguments = Bundle().apply {
                putInt(ROOM_TYPE, type)
            }
        }
    }

    /**
     * Stays 0 until initView reads the argument.
     */
    private var roomType = 0
    private var adapter: PlayingUserAdapter? = null
    private var loadHelper: LoadHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_all_room
    }

    override fun initView(view: View) {
        // Arguments must be set, normally through newInstance. A missing key yields 0, which is
        // then sent as a label in getData.
        roomType = arguments!!.getInt(ROOM_TYPE, 0)
        adapter = PlayingUserAdapter()
        requireView().findViewById<RecyclerView>(R.id.hot_rv).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.hot_rv).adapter = adapter
        adapter!!.setOnItemLongClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View?, i: Int ->
            onItemLongClick(
                baseQuickAdapter,
                view,
                i
            )
        }
        loadHelper = LoadHelper()
        // LoadHelper is tied to the RecyclerView so it can show the empty, error or content state
        // in its place.
        loadHelper!!.bindView(requireView().findViewById<View>(R.id.hot_rv))
    }

    /**
     * Always returns false, so the long press is reported as not consumed even when the dialog
     * opens.
     */
    private fun onItemLongClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        i: Int
    ): Boolean {
        // Only followed rooms can be unfollowed by a long press
        if (roomType == ROOM_TYPE_MY_FOLLOW) {
            val dialog = CommonDialog(requireContext())
            dialog.setTitle("友情提示")
            // The cast holds because getData only fills the adapter with ChatListBean lists.
            val data = adapter.data[i] as ChatListBean
            dialog.setMessage("是否取消对【${data.chat_room_name}】的收藏")
            dialog.setNegativeButton("取消") { v -> onCancelClick(dialog, v) }
            // The adapter and position are passed on, so the room id is read only when the user
            // confirms.
            dialog.setPositiveButton("确认取消") { v -> onUnfollowConfirm(dialog, adapter, i, v) }
            dialog.show()
        }
        return false
    }

    private fun onCancelClick(dialog: CommonDialog, view: View) {
        dialog.dismiss()
    }

    private fun onUnfollowConfirm(
        dialog: CommonDialog,
        adapter: BaseQuickAdapter<*, *>,
        i: Int,
        view: View,
    ) {
        dialog.dismiss()
        val chatRoomId = (adapter.data[i] as ChatListBean).chat_room_id
        // followChat is the request this screen sends to unfollow. On success it shows the
        // cancellation toast and reloads.
        followChat(chatRoomId)
    }

    /**
     * Picks the endpoint by roomType. All three callbacks handle the result the same way.
     */
    private fun getData() {
        when (roomType) {
            ROOM_TYPE_MY_FOLLOW -> {
                NetService.getInstance(requireContext()).getFollowChats(getRequestOwner(), object : Callback<java.util.ArrayList<ChatListBean>>() {
                    override fun onSuccess(code: Int, bean: java.util.ArrayList<ChatListBean>, code2: Int) {
                        // An empty list hides the RecyclerView behind the empty placeholder. A
                        // non-empty list shows it and passes the callback's third value to
                        // showContent.
                        if (bean.isEmpty()) {
                            loadHelper!!.showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
                            view?.findViewById<RecyclerView>(R.id.hot_rv)?.visibility = View.GONE
                        } else {
                            view?.findViewById<RecyclerView>(R.id.hot_rv)?.visibility = View.VISIBLE
                            loadHelper!!.showContent(code2)
                        }
                        // Runs in both cases, so an empty result also clears rows left from an
                        // earlier load.
                        adapter?.setNewData(bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        // The retry action calls getData again with the same roomType.
                        loadHelper!!.showError(code) { getData() }
                    }

                    // Returns true unconditionally, unlike followChat's callback, which checks
                    // isAdded.
                    override fun isAlive(): Boolean {
                        return true
                    }
                })
            }
            ROOM_TYPE_HOT -> {
                // Requires an attached host context, or the !! throws.
                NetService.getInstance(getHostContext()!!).getHotChats(getRequestOwner(), object : Callback<java.util.ArrayList<ChatListBean>>() {
                    override fun onSuccess(i: Int, bean: java.util.ArrayList<ChatListBean>, i1: Int) {
                        if (bean.isEmpty()) {
                            loadHelper!!.showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
                            view?.findViewById<RecyclerView>(R.id.hot_rv)?.visibility = View.GONE
                        } else {
                            view?.findViewById<RecyclerView>(R.id.hot_rv)?.visibility = View.VISIBLE
                            loadHelper!!.showContent(i1)
                        }
                        adapter?.setNewData(bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, i: Int) {
                        loadHelper!!.showError(i) { getData() }
                    }

                    override fun isAlive(): Boolean {
                        return true
                    }
                })
            }
            else -> {
                // roomType itself is the label id here, and no request owner is passed, unlike the
                // other two branches.
                NetService.getInstance(activity!!).getRoomListByLabel(roomType, object : Callback<java.util.ArrayList<ChatListBean>>() {

                    override fun onSuccess(code: Int, bean: java.util.ArrayList<ChatListBean>, code2: Int) {
                        if (bean.isEmpty()) {
                            loadHelper!!.showEmpty(R.drawable.common_empty_bg, "这里空荡荡，什么也没有哦")
                            view?.findViewById<RecyclerView>(R.id.hot_rv)?.visibility = View.GONE
                        } else {
                            view?.findViewById<RecyclerView>(R.id.hot_rv)?.visibility = View.VISIBLE
                            loadHelper!!.showContent(code2)
                        }
                        adapter?.setNewData(bean)
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        loadHelper!!.showError(code) { getData() }
                    }

                    override fun isAlive(): Boolean {
                        return true
                    }
                })
            }
        }
    }

    private fun followChat(roomId: String) {
        NetService.getInstance(requireContext()).followChat(roomId, object : Callback<FollowResultBean>() {

            override fun onSuccess(code: Int, bean: FollowResultBean, code2: Int) {
                ToastHelper.show(requireContext(), "取消成功")
                // Reloading lets the followed list show the server's state after the change.
                loadData()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.show(requireContext(), msg)
            }

            override fun isAlive(): Boolean {
                // Results are only handled while the fragment is added, since both branches call
                // requireContext.
                return isAdded
            }
        })
    }

    /**
     * Public entry point for a reload, also used after a successful unfollow.
     */
    fun loadData() {
        getData()
    }

    override fun onResume() {
        super.onResume()
        // Every resume triggers a fresh request, so the list refreshes whenever the fragment
        // returns to the foreground.
        getData()
    }
}
