/*
 * Shows a radio room's guard ranking for the current room and its first-mic host. loadData
 * requests the list through NetService, and bindData fills the host's guard card, the empty/info
 * panels, the viewer's own rank row, the three top slots and the adapter. A request is sent from
 * initView and again on every onResume. Each reload rebinds the same views and the same lazily
 * created rankAdapter. The host sees an edit icon for the guard name, while other viewers see
 * either a join prompt or their own standing.
 */
package com.renvania.room.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.RadioRoomRankListBean
import com.renvania.base.bean.event.ShowSendGiftBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.NewPartyRoomActivity
import com.renvania.room.R
import com.renvania.room.ui.adapter.RadioFansRankAdapter
import com.renvania.room.ui.dialog.EditGuardNickDialog
import org.greenrobot.eventbus.EventBus

class RadioRoomRankListFragment : BaseFragment() {

    /**
     * Built once with an empty list, then reattached on every bind. Reloads change its contents
     * through setNewData rather than creating a new adapter.
     */
    private val rankAdapter: RadioFansRankAdapter by lazy {
        RadioFansRankAdapter(arrayListOf())
    }

    override fun getLayoutId(): Int {
        return R.layout.room_fragment_radio_room_rank_list
    }

    /**
     * Starts the first fetch; onResume fetches again each time the fragment resumes.
     */
    override fun initView(view: View) {
        loadData()
    }

    private fun loadData() {
        // The room id and firstMicHostId are read when the call is made, so a later reload asks
        // for whichever host is on the first mic at that moment.
        NetService.getInstance(requireContext()).getRoomRadioRankList(ChatRoomManager.getRoomId(), ChatRoomManager.firstMicHostId, object : Callback<RadioRoomRankListBean>() {
            override fun onSuccess(type: Int, bean: RadioRoomRankListBean, position: Int) {
                bindData(bean)
            }

            // Passes isFragmentAlive to the callback so it can tell whether the fragment can still
            // take the result.
            override fun isAlive(): Boolean {
                return isFragmentAlive
            }

            // Failures are ignored, so the views keep what the last successful load bound, or the
            // layout defaults on a first load.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

        })
    }

    private fun bindData(bean: RadioRoomRankListBean) {
        // The bind runs only while the fragment has a view containing rv_rank_list. Inside, it
        // refers to that RecyclerView, except in the dialog lambda, where it is the new name.
        view?.findViewById<RecyclerView>(R.id.rv_rank_list)?.let {
            // With no entries, empty_ll is shown only to viewers who are not the first-mic host.
            // The info panel is hidden either way, and the join button casts the activity to
            // NewPartyRoomActivity.
            if (bean.list.isEmpty()) {
                if (ChatRoomManager.firstMicHostId == UserManager.getUserId()) {
                    requireView().findViewById<LinearLayout>(R.id.empty_ll).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.empty_ll).visibility = View.VISIBLE
                }
                requireView().findViewById<LinearLayout>(R.id.info_ll).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.go_join_tv).setOnClickListener {
                    (activity as NewPartyRoomActivity).joinGuard()
                }
            } else {
                // info_ll may be hidden again below when the viewer is the host in host_info.
                requireView().findViewById<LinearLayout>(R.id.empty_ll).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.info_ll).visibility = View.VISIBLE
            }
            // A fresh LinearLayoutManager is set on every bind.
            it.layoutManager = LinearLayoutManager(it.context)
            ImageLoader.loadImage(
                it.context, bean.host_info.face,
                requireView().findViewById<View>(R.id.guard_info_ll).findViewById(R.id.face_iv)
            )
            requireView().findViewById<View>(R.id.guard_info_ll).findViewById<TextView>(R.id.name_tv).run {
                // The fallback applies when fans_name is null or empty: the nickname followed by a
                // fixed suffix. For example, nickname "A" with no fans_name shows "A" plus the
                // suffix.
                text = if (bean.host_info.fans_name.isNullOrEmpty()) (bean.host_info.nickname + "的守护团") else bean.host_info.fans_name
            }
            requireView().findViewById<View>(R.id.guard_info_ll).findViewById<TextView>(R.id.charm_tv).text = bean.host_info.earning_total
            // Rank 5 gives "NO.5 " with a trailing space. Rank 0 hides the whole rank_ll on the
            // next line.
            requireView().findViewById<View>(R.id.guard_info_ll).findViewById<TextView>(R.id.rank_tv).text = "NO." + bean.host_info.rank + " "
            requireView().findViewById<View>(R.id.guard_info_ll).findViewById<TextView>(R.id.fans_tv).text = "守护人数：" + bean.host_info.guard_number + "人"
            requireView().findViewById<View>(R.id.guard_info_ll).findViewById<LinearLayout>(R.id.rank_ll).visibility = if (bean.host_info.rank == 0) View.GONE else View.VISIBLE
            // Debounced so rapid taps do not open several dialogs. The dialog's callback writes
            // the new name straight into name_tv without reloading the list.
            ClickUtils.applySingleDebouncing(requireView().findViewById<View>(R.id.guard_info_ll).findViewById<View>(R.id.edit_iv)
            ) {
                EditGuardNickDialog {
                    requireView().findViewById<View>(R.id.guard_info_ll).findViewById<TextView>(R.id.name_tv).text = it
                }.show2(childFragmentManager)
            }
            it.adapter = rankAdapter
            // The whole list is passed; bindTopRanks splits it into the three top slots and the
            // rest.
            val firstThreeRank = bean.list
            bindTopRanks(firstThreeRank)
            // This host check compares host_info.user_id, while the empty-list branch above
            // compares firstMicHostId.
            if (bean.host_info.user_id == UserManager.getUserId()) {
                requireView().findViewById<LinearLayout>(R.id.info_ll).visibility = View.GONE
                requireView().findViewById<View>(R.id.guard_info_ll).findViewById<ImageView>(R.id.edit_iv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.guard_info_ll).findViewById<ImageView>(R.id.edit_iv).visibility = View.GONE
                // A user_info.user_id of 0 selects the join prompt and hides the viewer's rank
                // row.
                if (bean.user_info.user_id == 0) {
                    requireView().findViewById<LinearLayout>(R.id.not_join_ll).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.user_info_ll).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.content_tv).text = "主持已有" + bean.host_info.guard_number + "名守护，赶快加入吧~"
                    requireView().findViewById<TextView>(R.id.join_tv).setOnClickListener {
                        (activity as NewPartyRoomActivity).joinGuard()
                    }
                } else {
                    // For rank 1 neither not_join_ll nor user_info_ll is changed here, so they
                    // keep their previous visibility. For rank 3 with diff_number 20, the text is
                    // earning_total, a line break, then the gap of 20.
                    if (bean.user_info.rank != 1) {
                        requireView().findViewById<TextView>(R.id.guard_num_tv).text = bean.user_info.earning_total + "\n超越上一名还需" + bean.user_info.diff_number + "守护值"
                        requireView().findViewById<LinearLayout>(R.id.not_join_ll).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.user_info_ll).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.num_tv).text = bean.user_info.rank.toString()
                        ImageLoader.loadImage(it.context, bean.user_info.face, requireView().findViewById(R.id.header_iv))
                        requireView().findViewById<TextView>(R.id.nick_tv).text = bean.user_info.nickname
                        // Inserts a line break after every ':' in grade_info.
                        requireView().findViewById<TextView>(R.id.time_tv).text = bean.user_info.grade_info.replace(":", ":\n")
                        requireView().findViewById<TextView>(R.id.send_tv).setOnClickListener {
                            // The close-all-dialogs event is posted before the send-gift event.
                            EventBus.getDefault().post(CloseAllDialogBean())
                            EventBus.getDefault().post(ShowSendGiftBean())
                        }
                    }
                }
            }
        }
    }

    // The top three have their own views; everyone after them goes into the list.
    private fun bindTopRanks(firstThreeRank: List<RadioRoomRankListBean.ListBean>) {
        if (firstThreeRank.size < 3) rankAdapter?.setNewData(arrayListOf())
        // Slots without an entry are bound with null, so names and avatars from an earlier, longer
        // list are reset to the vacant state.
        if (firstThreeRank.isEmpty()) {
            bindTopItem(null, requireView().findViewById(R.id.top_one_iv), requireView().findViewById(R.id.top_one_tv), requireView().findViewById(R.id.top_one_content_tv))
            bindTopItem(null, requireView().findViewById(R.id.top_two_iv), requireView().findViewById(R.id.top_two_tv), requireView().findViewById(R.id.top_two_content_tv))
            bindTopItem(null, requireView().findViewById(R.id.top_three_iv), requireView().findViewById(R.id.top_three_tv), requireView().findViewById(R.id.top_three_content_tv))
        } else if (firstThreeRank.size == 1) {
            bindTopItem(firstThreeRank[0], requireView().findViewById(R.id.top_one_iv), requireView().findViewById(R.id.top_one_tv), requireView().findViewById(R.id.top_one_content_tv))
            bindTopItem(null, requireView().findViewById(R.id.top_two_iv), requireView().findViewById(R.id.top_two_tv), requireView().findViewById(R.id.top_two_content_tv))
            bindTopItem(null, requireView().findViewById(R.id.top_three_iv), requireView().findViewById(R.id.top_three_tv), requireView().findViewById(R.id.top_three_content_tv))
        } else if (firstThreeRank.size == 2) {
            bindTopItem(firstThreeRank[0], requireView().findViewById(R.id.top_one_iv), requireView().findViewById(R.id.top_one_tv), requireView().findViewById(R.id.top_one_content_tv))
            bindTopItem(firstThreeRank[1], requireView().findViewById(R.id.top_two_iv), requireView().findViewById(R.id.top_two_tv), requireView().findViewById(R.id.top_two_content_tv))
            bindTopItem(null, requireView().findViewById(R.id.top_three_iv), requireView().findViewById(R.id.top_three_tv), requireView().findViewById(R.id.top_three_content_tv))
        } else if (firstThreeRank.size >= 3) {
            bindTopItem(firstThreeRank[0], requireView().findViewById(R.id.top_one_iv), requireView().findViewById(R.id.top_one_tv), requireView().findViewById(R.id.top_one_content_tv))
            bindTopItem(firstThreeRank[1], requireView().findViewById(R.id.top_two_iv), requireView().findViewById(R.id.top_two_tv), requireView().findViewById(R.id.top_two_content_tv))
            bindTopItem(firstThreeRank[2], requireView().findViewById(R.id.top_three_iv), requireView().findViewById(R.id.top_three_tv), requireView().findViewById(R.id.top_three_content_tv))
            // With three or more entries, entries from index 3 onward fill the list; for example,
            // five entries put two rows in the list. Shorter lists empty the list above.
            rankAdapter?.setNewData(firstThreeRank.subList(3, firstThreeRank.size))
        }
    }

    // A null bean shows the slot as vacant.
    private fun bindTopItem(bean: RadioRoomRankListBean.ListBean?, iv: ImageView, nameTv: TextView, contentTv: TextView) {
        if (bean == null) {
            // Avatar and amount are hidden, and only the placeholder name text remains.
            iv.visibility = View.GONE
            contentTv.visibility = View.GONE
            nameTv.text = "虚位以待"
        } else {
            iv.visibility = View.VISIBLE
            // The avatar is loaded with requireContext, so this must run while the fragment is
            // attached.
            ImageLoader.loadImage(requireContext(), bean.face, iv)
            contentTv.visibility = View.VISIBLE
            contentTv.text = bean.earning_total
            nameTv.text = bean.nickname
        }
        // The listener is set for vacant slots too, but it only navigates when there is an entry
        // with a nonzero user_id. That id is passed to the home-page route as a string.
        iv.setOnClickListener {
            if (bean != null && bean.user_id != 0) {
                ARouter.getInstance().build("/app/userhomepage").withString("user_id", bean.user_id.toString()).navigation()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume so the ranking is current after returning to this screen; the
        // first display also loads from initView.
        loadData()
    }
}
