/*
 * Bottom-sheet dialog that lists songs for the current chat room: it shows the room's hot list
 * first and switches to paged keyword search results once the search box has text. bindView wires
 * up the list, the refresh layout and the search box, then loads the hot list. searchSong stores
 * the keyword and page number, so the pull-down and pull-up callbacks can repeat or extend the
 * last search. Tapping a row child opens RequestSongSureDialog, and when that dialog reports a
 * chosen song, this dialog dismisses itself and forwards onRequestClick to its listener. Clearing
 * the search restores the cached hot list and turns paging off.
 */
package com.renvania.room.ui.dialog

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.HotMusicListBean
import com.renvania.base.bean.MusicModel
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.RequestSongAdapter
import kotlinx.android.synthetic.main.dialog_request_song.*
import kotlinx.android.synthetic.main.dialog_request_song.view.*

class RequestSongDialog : BaseBottomDialog() {

    // Built lazily on first use. The child-click handler casts row i to MusicModel and passes its
    // song_code and name as the "songCode" and "title" arguments. The confirm dialog is shown on
    // childFragmentManager, so it belongs to this dialog.
    private val adapter by lazy {
        RequestSongAdapter().apply {
            setOnItemChildClickListener { adapter, _, i ->
                RequestSongSureDialog().apply {
                    arguments = Bundle().apply {
                        putString("songCode", (adapter.data[i] as MusicModel).song_code)
                        putString("title", (adapter.data[i] as MusicModel).name)
                    }
                    setOnChooseClickListener(object : RequestSongSureDialog.OnChooseClickListener {
                        override fun onChooseClick(songCode: String) {
                            // This dialog is closed before its own listener is told that a song
                            // was requested.
                            this@RequestSongDialog.dismiss()
                            onCloseClickListener?.onRequestClick()
                        }

                    })
                }.show(childFragmentManager)

            }
        }
    }
    // TYPE_REFRESH resets the page to 1 and replaces the rows; TYPE_LOADMROE appends the next
    // page.
    private var TYPE_REFRESH = 0 //下拉刷新
    private var parent:View?=null
    private var onCloseClickListener:OnCloseClickListener?=null
    // Next page to request. A refresh sets it to 1 and each successful response adds one, so after
    // the first search returns, a pull-up asks for page 2.
    private var page = 1
    private val TYPE_LOADMROE = 1 //上拉加载

    // Copy of the last hot list, put back into the adapter when the search text is cleared.
    private var hotMusicList= ArrayList<MusicModel>()
    // Last searched keyword, reused by the refresh and load-more callbacks.
    private var keyWord = ""
    override fun getLayoutRes(): Int {
        return R.layout.dialog_request_song
    }

    override fun initListener() {

    }


    override fun bindView(v: View) {
        // Outside touches and the back key do not close the dialog; it closes only through the
        // dismiss calls below.
        dialog?.setCanceledOnTouchOutside(false);
        dialog?.setCancelable(false);
        parent = v
        v.music_rv.layoutManager =
            LinearLayoutManager(context)
        v.music_rv.adapter = adapter
        v.sv_search.setHint("请输入歌曲或者歌手名称进行搜索~")
        v.sv_search.setShowCancel(false)

        // Both gestures stay off while the hot list is shown, because that list is not paged.
        v.refresh_layout.setEnableLoadMore(false);
        v.refresh_layout.setEnableRefresh(false);
        v.refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                searchSong(keyWord, TYPE_REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                searchSong(keyWord, TYPE_LOADMROE)
            }
        })
        // close_iv notifies the listener before dismissing; back_iv dismisses without notifying.
        v.close_iv.setOnClickListener {
            onCloseClickListener?.onCloseClick()
            dismiss()
        }
        v.back_iv.setOnClickListener {
            dismiss()
        }
        v.sv_search.setOnSearchListener {
            // A null or empty query goes back to the cached hot list instead of sending a search.
            if (it.isNullOrEmpty()){
                adapter.setNewData(hotMusicList)
                v.refresh_layout.setEnableLoadMore(false);
                v.refresh_layout.setEnableRefresh(false);

            }else{
                searchSong(it, TYPE_REFRESH)
            }
        }

        getHotSongList()
    }

    fun setOnCloseClickListener(onCloseClickListener: OnCloseClickListener){
        this.onCloseClickListener = onCloseClickListener;
    }
    interface OnCloseClickListener{
        fun onCloseClick()
        fun onRequestClick()
    }


    // Fetches the room's hot list, shows it and keeps a copy in hotMusicList. isAlive hands the
    // dialog's isLive flag to the callback, and errors only show a toast.
    private fun getHotSongList(){
        NetService.getInstance(requireContext()).hotSongList(
            ChatRoomManager.getRoomId(),
            object : Callback<HotMusicListBean>() {
                override fun onSuccess(ts: Int, bean: HotMusicListBean, flag: Int) {
                    adapter.setNewData(bean.list)
                    hotMusicList.clear()
                    hotMusicList.addAll(bean.list)

                }

                override fun isAlive(): Boolean {

                    return isLive
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }
            })
    }

    // A TYPE_REFRESH call re-enables load-more and restarts at page 1; a TYPE_LOADMROE call keeps
    // the current page.
    private fun searchSong(keyword:String,refreshType:Int){
        this.keyWord = keyword
        if(refreshType == TYPE_REFRESH) {
            refresh_layout.setEnableLoadMore(true)
            page = 1
        }
        NetService.getInstance(requireContext()).searchSong(
            keyword, page, ChatRoomManager.getRoomId(),
            object : Callback<HotMusicListBean>() {
                override fun onSuccess(ts: Int, bean: HotMusicListBean, flag: Int) {
                    val list = bean.list
                    // Pull-down refresh is enabled only after a response that contains rows.
                    if(list.isNotEmpty()) {
                        parent?.refresh_layout?.setEnableRefresh(true)
                    }
                    if(refreshType == TYPE_REFRESH) {
                        adapter.setNewData(bean.list)
                        parent?.refresh_layout?.finishRefresh()
                    } else {
                        adapter.addData(bean.list)
                        parent?.refresh_layout?.finishLoadMore()
                    }
                    // Incremented on every success, even when the returned list is empty.
                    page++
                }

                override fun isAlive(): Boolean {

                    return isLive
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                // The server reports no further pages, so load-more is disabled until the next
                // TYPE_REFRESH search turns it back on.
                override fun noMore() {
                    super.noMore()
                    parent?.refresh_layout?.setEnableLoadMore(false)
                }
            })
    }
}
