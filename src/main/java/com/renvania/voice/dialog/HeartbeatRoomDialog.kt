/*
 * Pops up a dialog for one room taken from the "data" argument, showing an animated background
 * with that room's face, nickname, gender and age while the device vibrates. Both buttons ask
 * ChatRoomManager to join the same room_id and then close the dialog. Closing by any route stops
 * the vibration in onDismiss.
 */
package com.renvania.voice.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.VibrateUtils
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.HeartbeatRoomsBean
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.SexAndAgeView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

class HeartbeatRoomDialog:BaseDialogFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.dialog_heartbeat_room
    }

    override fun bindView(v: View) {
        // The "data" argument is required; if it is missing, the double-bang throws while the view
        // is bound.
        val data = arguments!!.getParcelable<HeartbeatRoomsBean.HeartbeatRoom>("data")!!
        ImageLoader.loadSvga(requireContext(),v.findViewById(R.id.bg_iv) as SVGAImageView,
            "bg_heartbeat_dialog.svga",1)
        ImageLoader.loadRoundImage(requireContext(), data.face,v.findViewById<ImageView>(R.id.face_iv),10f)

        v.findViewById<TextView>(R.id.nick_tv).text=data.nickname
        // The flag is true when gender is 1, and it is passed together with the age.
        v.findViewById<SexAndAgeView>(R.id.sex_iv).setAgeAndSelected(data.gender==1,data.age)

        // Vibrate once with this pattern; -1 means no repeat
        val pattern = longArrayOf(200, 1000, 500, 1000, 500, 1000)
        // After a 200 ms pause the pattern gives three 1000 ms pulses separated by 500 ms gaps,
        // about 4.2 s in all.
        VibrateUtils.vibrate(pattern,-1)

        v.findViewById<TextView>(R.id.right_tv).setOnClickListener { onRightClick(data,it) }
        v.findViewById<TextView>(R.id.left_tv).setOnClickListener { onLeftClick(data,it) }

    }

    private fun onRightClick(bean:HeartbeatRoomsBean.HeartbeatRoom,it:View){
        ChatRoomManager.joinChat(requireActivity(), bean.room_id, object :
            RoomJoinCallback {
            override fun onSuccess() {

            }

            override fun onError(msg: String) {

            }

        })
        // The dialog closes right after the join is requested, without waiting for either
        // callback.
        dismissDialog()
    }
    private fun onLeftClick(bean:HeartbeatRoomsBean.HeartbeatRoom,it:View){
        // This button joins the same room through the overload that takes two empty strings and
        // false.
        ChatRoomManager.joinChat(
            requireActivity(),
            bean.room_id, "", "",
            false,
            object :
                RoomJoinCallback {
                override fun onSuccess() {

                }

                override fun onError(msg: String) {

                }

            })
        dismissDialog()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancelling here stops the pattern if the dialog closes before the pattern finishes.
        VibrateUtils.cancel()
    }
}
