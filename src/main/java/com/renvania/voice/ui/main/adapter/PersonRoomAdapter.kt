/*
 * Binds PersonRoomItemBean entries to item_room_person rows, each showing a room, its host and up
 * to three present users' avatars, and joins the room on tap. bindPerson takes the row position
 * modulo four to pick both an accent colour from colors and the background image level, so rows
 * cycle through four looks. showFaces feeds face_list into the three avatar slots, and enterRoom
 * calls ChatRoomManager.joinChat with the room id and toasts any error message.
 */
package com.renvania.voice.ui.main.adapter

import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.PersonRoomItemBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.NumberFormatter
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.YPPersonalInRoomThreeView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_room_person.view.*

class PersonRoomAdapter : BaseQuickAdapter<PersonRoomItemBean, BaseViewHolder>(R.layout.item_room_person) {

    // Four accent colours indexed by adapterPosition % 4; the list size and that modulus must
    // change together, or colours are skipped or the index runs past the end.
    private val colors = listOf(
        "#A892FF",
        "#FFA091",
        "#FF89A7",
        "#808DFF"
    )

    override fun convert(holder: BaseViewHolder, bean: PersonRoomItemBean) {
        bindPerson(holder, bean)
    }

    private fun bindPerson(helper: BaseViewHolder, bean: PersonRoomItemBean) {
        helper.itemView.name_tv.setText("[" + bean.label + "] " + bean.name)
        helper.itemView.online_num.text = bean.contribute
        ImageLoader.loadSvga(
            helper.itemView.context,
            helper.itemView.iv_room_gif,
            "blue_voice_wave_big.svga"
        )

        ImageLoader.loadRoundImage(
            helper.itemView.context,
            bean.icon,
            helper.itemView.face_iv,
            10f
        )

        ImageLoader.loadAvatar(helper.itemView.context, bean.face, helper.itemView.host_face_iv)

        // Position 5 gives 5 % 4 = 1, so the host avatar gets a 1dp "#FFA091" ring on a
        // 20dp-radius shape, and the host label below gets the same colour as a solid fill.
        helper.itemView.host_face_iv.background =
            DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                .setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                .setStrokeColor(Color.parseColor(colors[helper.adapterPosition % 4]))
                .build()

        helper.itemView.host_label_tv.background =
            DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                .setSolidColor(Color.parseColor(colors[helper.adapterPosition % 4]))
                .build()

        helper.itemView.host_nick_tv.text =
            NumberFormatter.truncate(bean.nickname, 5)

        helper.itemView.setOnClickListener { enterRoom(helper, bean, it) }

        // Uses the same position % 4 as the colours, so the background level stays paired with the
        // row's accent colour.
        helper.itemView.bg_iv.setImageLevel(helper.adapterPosition % 4)
        //显示房间内用户头像

        showFaces(bean.face_list, helper.itemView.users_fl)
    }

    private fun enterRoom(helper: BaseViewHolder, bean: PersonRoomItemBean, view: View) {
        val context = helper.itemView.context
        ChatRoomManager.joinChat(
            context,
            bean.room_id.toString(),
            object : RoomJoinCallback {
                override fun onSuccess() {

                }

                override fun onError(msg: String) {
                    ToastHelper.showToast(context, msg)
                }

            })
    }

    private fun showFaces(faceList: List<String>, usersFl: YPPersonalInRoomThreeView) {

        // Every branch calls all three loaders, so each slot is rewritten on each bind. With two
        // faces, slots one and two get face_list[0] and [1], slot three gets an empty string, and
        // entries past the third are ignored.
        if (faceList.isEmpty()) {
            usersFl.loadRank1Avatar("")
            usersFl.loadRank2Avatar("")
            usersFl.loadRank3Avatar("")
        } else if (faceList.size == 1) {
            usersFl.loadRank1Avatar(faceList[0])
            usersFl.loadRank2Avatar("")
            usersFl.loadRank3Avatar("")
        } else if (faceList.size == 2) {
            usersFl.loadRank1Avatar(faceList[0])
            usersFl.loadRank2Avatar(faceList[1])
            usersFl.loadRank3Avatar("")
        } else if (faceList.size >= 3) {
            usersFl.loadRank1Avatar(faceList[0])
            usersFl.loadRank2Avatar(faceList[1])
            usersFl.loadRank3Avatar(faceList[2])
        }

    }
}
