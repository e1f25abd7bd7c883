/*
 * Lists rooms for PK invitations, binding each room's icon, contribute count, name, ID and label,
 * and optionally the host's avatar and name. Each row also has an accept button whose visibility
 * follows show_status. Full binds go through convert. A partial bind with a payload, such as one
 * from notifyItemChanged(position, payload), skips convert and only refreshes that button, so a
 * countdown can tick without reloading images. Room type and server time are read from
 * ChatRoomManager at bind time, and taps on the button reach the adapter's item-child click
 * listener.
 */
package com.renvania.room.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.PKRoomListBean
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.AllRoomLableView
import com.renvania.base.widget.DCBTextView
import com.renvania.base.widget.LiangView
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

class PKRoomAdapter() :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pk_room) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as PKRoomListBean.ListBean)
    }

    protected fun bindItem(helper: BaseViewHolder, item: PKRoomListBean.ListBean) {
        ImageLoader.loadRoundImage(
            helper.itemView.context,
            item.icon,
            helper.getView<View>(R.id.face_iv) as ImageView,
            10f
        )
        // The online GIF comes from a fixed drawable resource on every bind and does not depend on
        // the item.
        ImageLoader.loadGif(
            helper.itemView.context,
            R.drawable.base_icon_room_online,
            helper.itemView.findViewById<View>(R.id.iv_room_gif) as ImageView
        )

        helper.itemView.findViewById<DCBTextView>(R.id.online_num).text = item.contribute.toString()
        helper.itemView.findViewById<TextView>(R.id.invite_room_name_tv).text = item.name
        // A nonzero room_good_number is shown with the flag true. Otherwise room_id is shown with
        // false, so room_good_number 0 and room_id 123 shows 123.
        if (item.room_good_number != 0) {
            (helper.itemView.findViewById<View>(R.id.invite_room_id_tv) as LiangView).showId(
                item.room_good_number.toString(),
                true
            )
        } else {
            (helper.itemView.findViewById<View>(R.id.invite_room_id_tv) as LiangView).showId(
                item.room_id.toString(),
                false
            )
        }

        // The host's avatar and name are hidden when the room type is 0. For any other type they
        // are shown with the item's face and nickname. Both branches set visibility because rows
        // are recycled and would otherwise keep an earlier state.
        if (ChatRoomManager.getRoomType() == 0) {
            helper.itemView.findViewById<ImageView>(R.id.invite_host_face_iv).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.invite_host_name_tv).visibility = View.GONE
        } else {
            helper.itemView.findViewById<ImageView>(R.id.invite_host_face_iv).visibility =
                View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.invite_host_name_tv).visibility =
                View.VISIBLE

            ImageLoader.loadAvatar(
                helper.itemView.context,
                item.face,
                helper.getView<View>(R.id.invite_host_face_iv) as ImageView
            )
            helper.itemView.findViewById<TextView>(R.id.invite_host_name_tv).text = item.nickname
        }

        helper.itemView.findViewById<AllRoomLableView>(R.id.label_tv).setLevel(item.label)


        // Only show_status 1 shows the button. This full bind leaves its text and background
        // unset; those are set on the payload path below.
        helper.itemView.findViewById<TextView>(R.id.invite_accept_tv).visibility =
            if (item.show_status == 1) View.VISIBLE else View.GONE


        // Registers the button for child clicks, so taps go to the listener set through
        // setOnItemChildClickListener instead of the row's item click.
        helper.addOnClickListener(R.id.invite_accept_tv)


    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, so the base class runs convert. A nonempty
        // list, whatever it contains, takes the lighter path below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if ((data.get(position) as PKRoomListBean.ListBean).show_status == 1) {
                holder.itemView.findViewById<TextView>(R.id.invite_accept_tv).visibility =
                    View.VISIBLE
                // Once wait_invite_time is earlier than server time, the button shows a fixed
                // label on a horizontal gradient. Otherwise it counts down on a solid background:
                // with wait_invite_time 1000 and server time 988, it shows the prefix followed by
                // 12s. Equal times show 0s, because the comparison is strictly less than.
                if ((data.get(position) as PKRoomListBean.ListBean).wait_invite_time < ChatRoomManager.getServerCurrentTime()) {
                    holder.itemView.findViewById<TextView>(R.id.invite_accept_tv).text = "发起PK"
                    holder.itemView.findViewById<TextView>(R.id.invite_accept_tv)
                        .setTextColor(Color.parseColor("#ffffff"))
                    holder.itemView.findViewById<TextView>(R.id.invite_accept_tv).background =
                        DrawableCreator.Builder()
                            .setGradientColor(
                                Color.parseColor("#C69CFF"),
                                Color.parseColor("#8673FB")
                            )
                            .setGradientAngle(0)
                            .setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                            .build()
                } else {
                    holder.itemView.findViewById<TextView>(R.id.invite_accept_tv).text =
                        "已发起" + ((data.get(position) as PKRoomListBean.ListBean).wait_invite_time - ChatRoomManager.getServerCurrentTime()) + "s"
                    holder.itemView.findViewById<TextView>(R.id.invite_accept_tv)
                        .setTextColor(Color.parseColor("#ffffff"))
                    holder.itemView.findViewById<TextView>(R.id.invite_accept_tv).background =
                        DrawableCreator.Builder()
                            .setSolidColor(Color.parseColor("#CAC6DD"))
                            .setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                            .build()
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.invite_accept_tv).visibility =
                    View.GONE
            }

        }
    }
}
