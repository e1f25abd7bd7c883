/*
 * Shows a chat room's ranking for one of two rank types, chosen by the Bundle argument that
 * newInstance stores. initView reads that type, attaches the adapter to the shared mRankList, and
 * fetches again each time a date radio button is checked. onResume also fetches, for whichever
 * button is checked. getData turns the date choice into a request code through getType, calls
 * NetService, fills the total line and passes the list to bindData. bindData puts the first three
 * entries into fixed top slots through initTopView and gives the rest to the adapter.
 */
package com.renvania.room.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.RankBean
import com.renvania.base.bean.RoomRankBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.NumberFormatter
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.RoomNewRankAdapter
import kotlinx.android.synthetic.main.room_fragment_rank_type.*

class RoomRankTypeFragment : BaseFragment() {
    // Created once in initView around the same mRankList instance, so bindData only has to change
    // that list and notify.
    private var mRankAdapter: RoomNewRankAdapter? = null
    // Holds only entries from fourth place on; the first three go to the dedicated top views
    // instead.
    private val mRankList: ArrayList<RankBean> = ArrayList()
    // Read by getData, initTopView and getType, so initView must set it before the first fetch.
    private var rankType = 0
    override fun getLayoutId(): Int {
        return R.layout.room_fragment_rank_type
    }

    override fun initView(view: View) {
        // The !! throws if the fragment has no Bundle; newInstance always sets one, and a missing
        // key falls back to RANK_TYPE_GX.
        rankType = arguments!!.getInt(RANK_TYPE, RANK_TYPE_GX)
        rv_rank_list.layoutManager = LinearLayoutManager(activity)
        mRankAdapter = RoomNewRankAdapter(mRankList, rankType)
        rv_rank_list.adapter = mRankAdapter
        // Only these two type values change the buttons; any other value leaves them as the layout
        // declares.
        if (rankType == RANK_TYPE_GX) {
            date_four_bt.visibility = View.VISIBLE
            date_five_bt.visibility = View.VISIBLE
        }
        if (rankType == RANK_TYPE_ML) {
            date_four_bt.visibility = View.GONE
            date_five_bt.visibility = View.GONE
        }
        // Every check change starts a new request, and the callback does not know which request it
        // answers.
        date_rg.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            if (checkedId == R.id.date_one_bt) {
                getData(TIME_TYPE_ALL)
            } else if (checkedId == R.id.date_two_bt) {
                getData(TIME_TYPE_DAY)
            } else if (checkedId == R.id.date_three_bt) {
                getData(TIME_TYPE_PRE_DAY)
            } else if (checkedId == R.id.date_four_bt) {
                getData(TIME_TYPE_PRE_WEEK)
            } else if (checkedId == R.id.date_five_bt) {
                getData(TIME_TYPE_WEEK)
            }
        }
        getData(TIME_TYPE_ALL)
    }

    override fun onResume() {
        super.onResume()
        // With no button checked this is -1, so dateType stays TIME_TYPE_ALL.
        val checkedId = date_rg.checkedRadioButtonId
        var dateType = TIME_TYPE_ALL
        if (checkedId == R.id.date_one_bt) {
            dateType = TIME_TYPE_ALL
        } else if (checkedId == R.id.date_two_bt) {
            dateType = TIME_TYPE_DAY
        } else if (checkedId == R.id.date_three_bt) {
            dateType = TIME_TYPE_PRE_DAY
        } else if (checkedId == R.id.date_four_bt) {
            dateType = TIME_TYPE_PRE_WEEK
        } else if (checkedId == R.id.date_five_bt) {
            dateType = TIME_TYPE_WEEK
        }
        getData(dateType)
    }

    private fun getData(dateType: Int) {
        // Stays empty for any value outside the five time constants, so the total line then starts
        // directly with typeString.
        var date = ""
        if (dateType == TIME_TYPE_WEEK) {
            date = "上周"
        } else if (dateType == TIME_TYPE_PRE_WEEK) {
            date = "昨日"
        } else if (dateType == TIME_TYPE_PRE_DAY) {
            date = "月榜"
        } else if (dateType == TIME_TYPE_DAY) {
            date = "周榜"
        } else if (dateType == TIME_TYPE_ALL) {
            date = "日榜"
        }
        val typeString: String = if (rankType == RANK_TYPE_GX) {
            "魅力总值:"
        } else {
            "贡献总值:"
        }
        // Throws if mContext is null; getType supplies the request code for this rank type and
        // date.
        NetService.getInstance(mContext!!).getRoomRankList(
            ChatRoomManager.getRoomId(),
            getType(dateType),
            object : Callback<RoomRankBean>() {
                override fun onSuccess(nextPage: Int, data: RoomRankBean, code: Int) {
                    // For this date choice, INVISIBLE keeps the line's space in the layout, and
                    // clearing the text drops the previous total.
                    if (dateType == TIME_TYPE_PRE_DAY) {
                        total_tv.visibility = View.INVISIBLE
                        total_tv.text = ""
                    } else {
                        // Matches initTopView, which hides per-user counts for RANK_TYPE_ML while
                        // a game is in progress.
                        if (rankType == RANK_TYPE_ML && ChatRoomManager.isGameInProgress()) {
                            total_tv.visibility = View.GONE
                        } else {
                            // The label, the type text and the raw total are joined with no
                            // separator or number formatting.
                            total_tv.text = date + typeString + data.total
                            total_tv.visibility = View.VISIBLE
                        }
                    }
                    bindData(data.getList())
                }

                // Errors are ignored, so the views keep showing the previous result.
                override fun onError(msg: String, throwable: Throwable, code: Int) {}
                override fun isAlive(): Boolean {
                    return this@RoomRankTypeFragment.isAlive()
                }
            }
        )
    }

    private fun bindData(list: List<RankBean>) {
        // Clearing first means that lists with three or fewer entries leave the adapter empty.
        mRankList.clear()
        if (list.isEmpty()) {
            //没有第一名
            initTopView(null, top_one_iv, top_one_tv, top_one_content_tv)
            //没有第二名
            initTopView(null, top_two_iv, top_two_tv, top_two_content_tv)
            //没有第三名
            initTopView(null, top_three_iv, top_three_tv, top_three_content_tv)
        } else if (list.size == 1) {
            val bean = list[0]
            //第一名
            initTopView(bean, top_one_iv, top_one_tv, top_one_content_tv)
            //没有第二名
            initTopView(null, top_two_iv, top_two_tv, top_two_content_tv)
            //没有第三名
            initTopView(null, top_three_iv, top_three_tv, top_three_content_tv)
        } else if (list.size == 2) {
            val bean = list[0]
            //第一名
            initTopView(bean, top_one_iv, top_one_tv, top_one_content_tv)
            //第二名
            val bean2 = list[1]
            initTopView(bean2, top_two_iv, top_two_tv, top_two_content_tv)
            //没有第三名
            initTopView(null, top_three_iv, top_three_tv, top_three_content_tv)
        } else if (list.size >= 3) {
            val bean = list[0]
            //第一名
            initTopView(bean, top_one_iv, top_one_tv, top_one_content_tv)
            //第二名
            val bean2 = list[1]
            initTopView(bean2, top_two_iv, top_two_tv, top_two_content_tv)
            //第三名
            val bean3 = list[2]
            initTopView(bean3, top_three_iv, top_three_tv, top_three_content_tv)
            // For example, with 5 entries, indices 0 to 2 fill the top slots and indices 3 and 4
            // go to the adapter.
            mRankList.addAll(list.subList(3, list.size))
        }
        mRankAdapter?.notifyDataSetChanged()
    }

    private fun initTopView(
        data: RankBean?,
        rankIv: ImageView,
        nameTv: TextView,
        countTv: TextView
    ) {
        // An empty slot hides the avatar and the count and shows placeholder text, but leaves
        // nameTv's visibility as it was.
        if (data == null) {
            rankIv.visibility = View.GONE
            countTv.visibility = View.GONE
            nameTv.text = "虚位以待"
        } else {
            rankIv.visibility = View.VISIBLE
            // requireContext throws if the fragment is detached when this runs.
            ImageLoader.loadImage(requireContext(), data.face, rankIv)
            countTv.visibility = View.VISIBLE
            nameTv.visibility = View.VISIBLE
            // This overrides the VISIBLE set two lines above, so this condition alone decides
            // whether the count shows.
            if (rankType == RANK_TYPE_ML && ChatRoomManager.isGameInProgress()) {
                countTv.visibility = View.GONE
            } else {
                countTv.visibility = View.VISIBLE
            }
            val typeString: String = if (rankType == RANK_TYPE_GX) {
                "魅力值:"
            } else {
                "贡献值:"
            }
            // The count uses the entry's nip value passed through NumberFormatter, unlike the raw
            // total in getData.
            countTv.text = typeString + NumberFormatter.format(data.nip)
            nameTv.text = data.nickname
        }
        // The listener is attached for empty slots too; openUserHomepage then returns early
        // because data is null.
        rankIv.setOnClickListener { openUserHomepage(data, it) }
    }

    private fun openUserHomepage(data: RankBean?, view: View?) {
        // A user_id of 0 is treated as having no user to open.
        if (data == null || data.user_id == 0) {
            return
        }
        ARouter.getInstance().build("/app/userhomepage")
            .withString("user_id", data.user_id.toString())
            .navigation()
    }

    // Maps a time constant to a request code for the current rank type. For example, RANK_TYPE_GX
    // with TIME_TYPE_PRE_WEEK returns 9. RANK_TYPE_ML has no entry for TIME_TYPE_PRE_WEEK or
    // TIME_TYPE_WEEK and returns 0; initView hides those two buttons for that type. An unknown
    // rank type also returns 0.
    fun getType(index: Int): Int {
        if (rankType == RANK_TYPE_GX) {
            if (index == TIME_TYPE_ALL) return 2 else if (index == TIME_TYPE_DAY) return 1 else if (index == TIME_TYPE_PRE_DAY) return 6 else if (index == TIME_TYPE_PRE_WEEK) return 9 else if (index == TIME_TYPE_WEEK) return 8
        }
        if (rankType == RANK_TYPE_ML) {
            if (index == TIME_TYPE_ALL) return 5 else if (index == TIME_TYPE_DAY) return 4 else if (index == TIME_TYPE_PRE_DAY) return 7
        }
        return 0
    }

    companion object {
        const val RANK_TYPE = "rank_type"
        const val RANK_TYPE_GX = 0
        const val RANK_TYPE_ML = 1
        const val TIME_TYPE_ALL = 0
        const val TIME_TYPE_DAY = 1
        const val TIME_TYPE_PRE_DAY = 2
        const val TIME_TYPE_PRE_WEEK = 3
        const val TIME_TYPE_WEEK = 4

        /**
         * Use this rather than the constructor, because initView needs the RANK_TYPE argument in
         * the Bundle.
         */
        @JvmStatic
        fun newInstance(type: Int): RoomRankTypeFragment {
            val fragment = RoomRankTypeFragment()
            val args = Bundle()
            args.putInt(RANK_TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
