/*
 * Shows a bottom dialog with the room's queued songs, loaded page by page from NetService into a
 * WaitSingAdapter. bindView sets up the list, the pull-to-refresh and load-more gestures, and the
 * close and request buttons, then loads the first page. Each getData call hands its request to a
 * DataCallback, which either replaces or appends rows and stores the next page number. Tapping an
 * item child asks for confirmation, then cuts the first row or deletes another one. The row is
 * removed locally only after the server reports success, and then the registered
 * OnSongOperateClickListener is told.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.WaitSingMusicListBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.WaitSingAdapter

class WaitSingDialog : BaseBottomDialog() {

    /**
     * These two values tag each getData call, so DataCallback knows whether to replace or append
     * rows and which refresh animation to finish.
     */
    private val typeRefresh = 0
    private val typeLoadMore = 1
    /**
     * Root view saved by bindView so callbacks can find the refresh layout later; while it is
     * null, those lookups do nothing.
     */
    private var parent: View? = null

    private var onSongOperateClickListener: OnSongOperateClickListener? = null

    /**
     * Builds the adapter and binds its child clicks to the owning dialog, which gives access to
     * its context and its cut and delete calls.
     */
    private class AdapterInitializer(
        private val dialog: WaitSingDialog,
    ) {
        fun createAdapter(): WaitSingAdapter = WaitSingAdapter().apply {
            setOnItemChildClickListener { baseAdapter, _, position ->
                onItemChildClick(this@AdapterInitializer.dialog, this, baseAdapter, position)
            }
        }

        private fun onItemChildClick(
            dialog: WaitSingDialog,
            waitSingAdapter: WaitSingAdapter,
            adapter: BaseQuickAdapter<*, *>,
            position: Int,
        ) {
            // Row 0 gets one confirmation wording and every other row gets another, matching the
            // split in onConfirmDelete; the cancel button only closes the prompt.
            CommonDialog(dialog.requireContext()).setMessage(
                if (position == 0) {
                    "确认切掉该条点唱歌曲吗？"
                } else {
                    "确认删除该条点唱歌曲吗？"
                }
            ).setNegativeButton("取消", null).setPositiveButton("确认") {
                onConfirmDelete(position, dialog, waitSingAdapter, it)
            }.show()
        }

        // The first song is cut, any other one is deleted
        private fun onConfirmDelete(
            position: Int,
            dialog: WaitSingDialog,
            waitSingAdapter: WaitSingAdapter,
            it: View,
        ) {
            if (position == 0) {
                val id = waitSingAdapter.data[position].id
                dialog.cutSong(id)
            } else {
                val id = waitSingAdapter.data[position].id
                // The position is passed along so that deleteSong removes the same row once the
                // server confirms.
                dialog.deleteSong(id, position)
            }
        }
    }

    /**
     * The adapter is created on first access, which is bindView's assignment to the RecyclerView.
     */
    private val adapterDelegate = lazy { AdapterInitializer(this).createAdapter() }
    private val adapter: WaitSingAdapter by adapterDelegate

    /**
     * Page number sent with the next request; a refresh resets it to 1, and each successful
     * response replaces it with nextPage.
     */
    private var page = 1

    override fun getLayoutRes() = R.layout.dialog_wait_sing

    override fun bindView(v: View) {
        // Outside taps and back presses cannot close the dialog, so it closes only through
        // close_iv or the close path of RequestSongDialog, both of which call dismiss2.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        parent = v
        v.findViewById<RecyclerView>(R.id.music_rv).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.music_rv).adapter = adapter
        v.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getData(typeRefresh)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getData(typeLoadMore)
                }

            })

        v.findViewById<ImageView>(R.id.close_iv).setOnClickListener(::onCloseClick)
        // Debounced so that rapid taps do not open several RequestSongDialogs.
        ClickUtils.applySingleDebouncing(v.findViewById<LinearLayout>(R.id.request_song_ll)) {
            onRequestSongClick(it)

        }

        getData(typeRefresh)
    }

    private fun onCloseClick(it: View) {
        dismiss2()
    }

    private fun onRequestSongClick(it: View) {
        // Closing the request dialog also closes this one, and a successful request reloads this
        // list from page 1.
        val requestSongDialog: RequestSongDialog = RequestSongDialog()
        requestSongDialog.setOnCloseClickListener(object : RequestSongDialog.OnCloseClickListener {
            override fun onCloseClick() {
                dismiss2()
            }

            override fun onRequestClick() {
                getData(typeRefresh)
            }
        })
        requestSongDialog.showAllowingStateLoss(childFragmentManager)
    }

    private class DataCallback(
        private val refreshType: Int,
        private val dialog: WaitSingDialog,
    ) : Callback<WaitSingMusicListBean>() {

        override fun onSuccess(nextPage: Int, bean: WaitSingMusicListBean, code: Int) {
            handleSongList(nextPage, bean, code)
        }

        /**
         * A refresh replaces the rows with bean.list and a load-more appends it; either way page
         * takes nextPage. For example, a refresh that returns nextPage 2 makes the next scroll
         * fetch page 2 and add it below.
         */
        private fun handleSongList(nextPage: Int, bean: WaitSingMusicListBean, code: Int) {
            if (refreshType == dialog.typeRefresh) {
                dialog.parent?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                dialog.adapter.setNewData(bean.list)
            } else {
                dialog.parent?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore()
                dialog.adapter.addData(bean.list)

            }
            dialog.page = nextPage
        }

        /**
         * Ends the spinner with a failure flag and leaves page unchanged, so the next attempt asks
         * for the same page.
         */
        override fun onError(msg: String, throwable: Throwable, code: Int) {
            ToastUtils.showShort(msg)
            if (refreshType == dialog.typeRefresh) {
                dialog.parent?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(false)
            } else {
                dialog.parent?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishLoadMore(false)
            }
        }

        /**
         * Passes the dialog's isLive flag to Callback.
         */
        override fun isAlive(): Boolean {
            return dialog.isLive
        }

        /**
         * Turns off load-more once the server reports no further pages; the next refresh turns it
         * back on.
         */
        override fun noMore() {
            super.noMore()
            dialog.parent?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                ?.setEnableLoadMore(false)
        }
    }

    private fun getData(refreshType: Int) {
        // A refresh restarts at page 1 and re-enables load-more, which noMore may have turned off.
        if (refreshType == typeRefresh) {
            page = 1
            parent?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableLoadMore(true)
        }
        NetService.getInstance(requireContext()).roomSongList(
            ChatRoomManager.getRoomId(),
            page,
            DataCallback(refreshType, this@WaitSingDialog)
        )
    }

    private fun cutSong(songId: String) {
        NetService.getInstance(requireContext())
            .cutSong(ChatRoomManager.getRoomId(), songId, object : Callback<BaseBean>() {
                override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                    // The empty check keeps remove(0) from running on an empty list. Notifying the
                    // changed range makes the remaining rows rebind with their new positions. For
                    // example, 3 rows become 2, and positions 0 to 1 are redrawn.
                    if (adapter.data.isNotEmpty()) {
                        adapter.remove(0)
                        adapter.notifyItemRangeChanged(0, adapter.data.size)
                        onSongOperateClickListener?.onCutSongClick()
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return isLive
                }

            })
    }

    private fun deleteSong(songId: String, position: Int) {
        NetService.getInstance(requireContext())
            .deleteSong(ChatRoomManager.getRoomId(), songId, object : Callback<BaseBean>() {
                override fun onSuccess(nextPage: Int, bean: BaseBean, code: Int) {
                    // The row is removed only if the position is still within the list. For
                    // example, with 3 rows, position 2 is removed and position 3 is skipped.
                    if (adapter.data.size - 1 >= position) {
                        adapter.remove(position)
                        onSongOperateClickListener?.onDelSongClick()
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean {
                    return isLive
                }
            })
    }

    /**
     * Called after the server confirms a cut or a delete and the row has been removed locally.
     */
    interface OnSongOperateClickListener {
        fun onCutSongClick()
        fun onDelSongClick()
    }

    fun setOnSongOperateClickListener(onSongOperateClickListener: OnSongOperateClickListener) {
        this.onSongOperateClickListener = onSongOperateClickListener
    }


    /**
     * Empty because all listeners are set up in bindView.
     */
    override fun initListener() {}
}
