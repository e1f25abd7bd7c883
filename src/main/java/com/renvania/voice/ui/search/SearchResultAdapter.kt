/*
 * Binds a mixed search result list with four view types. Types 1 and 2 are section headers that
 * share one layout and differ only in label text. Type 3 is a user row and type 4 is a room row.
 * Names and ids pass through strToSpannableStr together with the keyword stored by setKeyWord.
 * Header "more" buttons are registered as child clicks for the host's listener. A tap on a user
 * row opens the profile route, and a tap on a room row joins the room through ChatRoomManager and
 * shows any error as a toast.
 */
package com.renvania.voice.ui.search

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.SearchItemBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.strToSpannableStr
import com.renvania.base.widget.AllRoomLableView
import com.renvania.base.widget.LiangView
import com.renvania.base.widget.SexAndAgeView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

class SearchResultAdapter(data: List<SearchItemBean>) : BaseMultiItemQuickAdapter<SearchItemBean, BaseViewHolder>(data) {
    init {
        // Both header types use the tip layout, so convert sets the label for each type
        // separately.
        addItemType(1, R.layout.item_search_result_tip)
        addItemType(2, R.layout.item_search_result_tip)
        addItemType(3, R.layout.item_search_result_user)
        addItemType(4, R.layout.item_search_result_room)
    }

    /**
     * Read at bind time and set without notifying the adapter, so a new keyword reaches only rows
     * bound after it is set.
     */
    private var keyWord: String = ""

    public fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    override fun convert(helper: BaseViewHolder, item: SearchItemBean) {
        when (helper.itemViewType) {
            1 -> {
                helper.itemView.findViewById<TextView>(R.id.tip_tv).text = "用户"
                // Clicks reach the adapter's child-click listener, so the host that sets that
                // listener handles "more".
                helper.addOnClickListener(R.id.more_btn)
                // Shows the button when isShowMore is true and removes it from layout when false.
                helper.setGone(R.id.more_btn, item.isShowMore)
            }

            2 -> {
                helper.itemView.findViewById<TextView>(R.id.tip_tv).text = "房间"
                helper.addOnClickListener(R.id.more_btn)
                helper.setGone(R.id.more_btn, item.isShowMore)
            }
            3 -> {
                ImageLoader.loadAvatar(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.face_iv))
                helper.itemView.findViewById<TextView>(R.id.nick_tv).text = strToSpannableStr( item.name , keyWord)
                // A nonzero good_number replaces user_id as the shown id and passes true to
                // showId. For example, user_id 1234 with good_number 888 shows 888, while
                // good_number 0 shows 1234.
                helper.itemView.findViewById<LiangView>(R.id.user_id_tv).showId(strToSpannableStr( if (item.good_number == 0) item.user_id.toString() else item.good_number.toString() , keyWord).toString(),
                    item.good_number != 0, 12f)

                helper.itemView.findViewById<SexAndAgeView>(R.id.sex_iv).setAgeAndSelected(item.gender == 1, item.age)
                ImageLoader.loadImage(helper.itemView.context, item.noble_icon, helper.itemView.findViewById<ImageView>(R.id.medal_iv))

                // Set again on every bind, so a recycled row opens the profile of the item it now
                // shows, always by user_id.
                helper.itemView.setOnClickListener {
                    ARouter.getInstance().build("/app/userhomepage").withString("user_id", item.user_id.toString()).navigation()
                }
            }
            4 -> {
                ImageLoader.loadAvatar(helper.itemView.context, item.icon, helper.itemView.findViewById<ImageView>(R.id.face_iv))
                helper.itemView.findViewById<AllRoomLableView>(R.id.tv_label).setLevel(item.label)
                helper.itemView.findViewById<TextView>(R.id.nick_tv).text = strToSpannableStr(item.name , keyWord)
                // Same id rule as user rows, with the room's id as the fallback when good_number
                // is 0.
                helper.itemView.findViewById<LiangView>(R.id.room_id_tv).showId(strToSpannableStr( if (item.good_number == 0) item.id.toString() else item.good_number.toString() , keyWord).toString(),
                    item.good_number != 0, 12f)

                helper.itemView.setOnClickListener {
                    // Joins with the room id even when a good_number is shown. Failures show the
                    // callback's message as a toast on the row's context.
                    ChatRoomManager.joinChatWithPassword(helper.itemView.context, item.id.toString(), item.icon, object : RoomJoinCallback {
                        override fun onSuccess() {
                        }

                        override fun onError(msg: String) {
                            ToastHelper.showToast(helper.itemView.context, msg)
                        }

                    })
                }
            }
        }
    }
}
