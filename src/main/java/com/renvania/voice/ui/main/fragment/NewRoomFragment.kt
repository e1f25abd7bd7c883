/*
 * Builds a home screen with a pull-to-refresh user list whose first row is an inflated header
 * holding a three-column grid of recommended rooms, plus buttons for search, ranking, room
 * creation and four match modes. initView wires every listener and then calls getHomepageRoomList,
 * which fills both adapters and ends the refresh indicator. The refresh listener repeats that same
 * request. Match buttons call matchRoom with a fixed numeric type and join the room the server
 * returns, while the create button goes through openLive, which joins the user's own room or
 * creates a new one. A view lifecycle observer starts match_uv on resume and stops it on pause.
 */
package com.renvania.voice.ui.main.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.inflate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.yinglan.scrolllayout.ScrollLayout
import com.renvania.base.bean.HomeDataBean
import com.renvania.base.bean.MatchBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.ui.RankActivity
import com.renvania.voice.ui.main.adapter.HomeRecommendRoomAdapter
import com.renvania.voice.ui.main.adapter.OnlineUserAdapter
import com.renvania.voice.manager.MainTabManager
import kotlinx.android.synthetic.main.fragment_new_room.*
import kotlinx.android.synthetic.main.header_home_recommand_room.view.*

class NewRoomFragment : BaseFragment() {

    // Lazy because requireContext needs an attached fragment; its first access happens when
    // initView builds the ConcatAdapter.
    private val playingUserAdapter: OnlineUserAdapter by lazy { OnlineUserAdapter(requireContext()) }
    private val recommendRoomAdapter: HomeRecommendRoomAdapter by lazy { HomeRecommendRoomAdapter() }
    // Must be inflated before user_rv gets its adapter, because the header adapter's
    // onCreateViewHolder hands back this exact view.
    private lateinit var headerView: View

    companion object {
        @JvmStatic
        fun newInstance(type: Int) =
            NewRoomFragment().apply {
                arguments = Bundle()
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_room
    }

    override fun initView(view: View) {
        ImageLoader.loadSvga(requireContext(), top_bg_iv, "home_top_bg_anim.svga", -1)
        // Only refresh is enabled, because each response replaces both adapters' data instead of
        // appending pages.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setEnableRefresh(true)
        refresh_layout.setOnRefreshListener { onRefresh(it) }
        search_tv.setOnClickListener { onSearchClick(it) }
        // Single debouncing drops repeat taps within ClickUtils' debounce window, so a fast double
        // tap does not start two joins or creations.
        ClickUtils.applySingleDebouncing(iv_create_room) { onCreateRoomClick(it) }
        rank_iv.setOnClickListener { onRankClick(it) }

        scroll_layout.setOnScrollChangedListener(object : ScrollLayout.OnScrollChangedListener {
            override fun onScrollFinished(currentStatus: ScrollLayout.Status) {
                // The down arrow appears only when scrolling finishes in CLOSED; every other final
                // status shows the up arrow.
                point_iv.setImageResource(if (currentStatus == ScrollLayout.Status.CLOSED) R.drawable.icon_home_down_point else R.drawable.icon_home_top_point)
            }

            override fun onScrollProgressChanged(percent: Float) {

            }

            override fun onChildScroll(status: Int) {

            }

        })

        // Inflated with a null parent so it stays detached until it becomes the item view of the
        // one-row header adapter.
        headerView = inflate(context, R.layout.header_home_recommand_room, null)
        headerView.findViewById<RecyclerView>(R.id.recommend_room_rv).adapter = recommendRoomAdapter
        headerView.findViewById<RecyclerView>(R.id.recommend_room_rv).layoutManager =
            GridLayoutManager(context, 3)
        // more_room_tv is resolved on headerView through the synthetic view extension, not on the
        // fragment layout.
        ClickUtils.applySingleDebouncing(headerView.more_room_tv) { onMoreRoomClick(it) }

        ClickUtils.applySingleDebouncing(match_girl_iv) { onMatchGirlClick(it) }
        ClickUtils.applySingleDebouncing(match_boy_iv) { onMatchBoyClick(it) }
        ClickUtils.applySingleDebouncing(match_party_iv) { onMatchPartyClick(it) }
        ClickUtils.applySingleDebouncing(wolf_game_iv) { onWolfGameClick(it) }

        // Registered on viewLifecycleOwner, so match_uv is toggled only while the fragment's view
        // exists.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        match_uv.start()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        match_uv.stop()
                    }
                    else -> {}
                }
            }

        })

        // ConcatAdapter puts the one-item header adapter first, so position 0 is the header and
        // users begin at position 1. Binding is empty because the header content lives in
        // headerView itself.
        user_rv.adapter = ConcatAdapter(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(headerView) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 1
        }, playingUserAdapter)
        user_rv.layoutManager = LinearLayoutManager(context)

        // Initial load; pull-to-refresh calls the same method.
        getHomepageRoomList()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        getHomepageRoomList()
    }

    private fun onSearchClick(view: View) {
        ARouter.getInstance().build("/app/newSearch").navigation()
    }

    private fun onCreateRoomClick(view: View) {
        openLive()
    }

    private fun onRankClick(view: View) {
        RankActivity.start(context!!, 0)
    }

    private fun onMoreRoomClick(view: View) {
        MainTabManager.switchPage(1)
    }

    // Each match button sends its own fixed type to matchRoom, which passes it to the server as a
    // string.
    private fun onMatchGirlClick(view: View) {
        matchRoom(4)
    }

    private fun onMatchBoyClick(view: View) {
        matchRoom(2)
    }

    private fun onMatchPartyClick(view: View) {
        matchRoom(1)
    }

    private fun onWolfGameClick(view: View) {
        matchRoom(3)
    }

    private fun getHomepageRoomList() {
        val netService: NetService = NetService.getInstance(requireContext())
        netService.getWulaHomepage(object : Callback<HomeDataBean>() {
            override fun isAlive() = this@NewRoomFragment.isAlive()

            override fun onSuccess(code: Int, bean: HomeDataBean, next: Int) {
                playingUserAdapter.setUsers(bean.getUser_list())
                recommendRoomAdapter.setNewData(bean.getHot_room_list())
                // finishRefresh runs on both success and error, so the pull indicator stops after
                // either response.
                refresh_layout.finishRefresh()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                refresh_layout.finishRefresh()
            }

        })
    }

    private fun matchRoom(type: Int) {
        val netService: NetService = NetService.getInstance(requireContext())
        netService.matchRoom(type.toString(), object : Callback<MatchBean>() {
            override fun isAlive() = this@NewRoomFragment.isAlive()

            override fun onSuccess(code: Int, bean: MatchBean, next: Int) {
                // A room id of 0 means no room was matched, and nothing else happens, with no
                // toast.
                if (bean.getRoom_id() != 0) {
                    ChatRoomManager.joinChat(
                        requireContext(),
                        bean.getRoom_id().toString(),
                        bean.getRoom_icon(),
                        object : JoinChatCallBack {

                            override fun onSuc() {}
                            // Join failures show the message as a short toast, and success needs
                            // no action here.
                            override fun onFail(message: String) {
                                ToastUtils.showShort(message)
                            }
                        })
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

        })
    }

    /**
     * 开直播
     */
    private fun openLive() {
        // Without a local user the tap does nothing.
        if (UserManager.getLocalUser() != null) {
            val roomId = UserManager.getLocalUser()!!.getRoom_id()
            // Enter the user's own room if there is one, otherwise create a new room
            if (!TextUtils.isEmpty(roomId) && roomId != "0") {
                ChatRoomManager.joinChat(
                    requireContext(),
                    roomId,
                    UserManager.getLocalUser()!!.getFace(),
                    object : JoinChatCallBack {

                        override fun onSuc() {}
                        // A failed join into the user's own room shows no message, unlike
                        // createRoom and matchRoom, which toast.
                        override fun onFail(message: String) {}
                    })
            } else
                ChatRoomManager.createRoom(requireActivity(), object : JoinChatCallBack {

                    override fun onSuc() {}
                    override fun onFail(message: String) {
                        ToastUtils.showShort(message)
                    }
                })
        }
    }

}
