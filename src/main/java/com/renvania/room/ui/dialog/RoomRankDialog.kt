/*
 * Shows a full-screen dialog that hosts a RoomRankFragment for the current room, picking the
 * fragment's second argument from room state. Its subscriber closes the dialog when a
 * CloseAllDialogBean is posted.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.view.WindowManager
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.fragment.RoomRankFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomRankDialog : BaseDialogFragment() {

    private lateinit var fragment: RoomRankFragment

    override fun bindView(v: View) {

        // The argument is 0 only when firstMicHostId is above 0 and the room type is 2, otherwise
        // it is 1; for example, type 2 with an id of 0 gives 1.
        if (ChatRoomManager.firstMicHostId > 0 && ChatRoomManager.getRoomType() == 2) {
            fragment = RoomRankFragment.newInstance(ChatRoomManager.getRoomId(), 0)
        } else {
            fragment = RoomRankFragment.newInstance(ChatRoomManager.getRoomId(), 1)
        }
        // The first time, the fragment is added into the cotent_fl container; if it is already
        // attached, it is only shown.
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction().add(R.id.cotent_fl, fragment).commit()
        } else {
            childFragmentManager.beginTransaction().show(fragment).commit()
        }
    }

    override fun getLayoutRes(): Int { return R.layout.room_dialog_room_rank }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {
        // Dismisses only while the dialog exists and is on screen, so an event that arrives after
        // it is gone does nothing.
        if (dialog!=null&&dialog!!.isShowing) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Both the dialog and its window must exist by onStart, or the non-null assertions throw.
        // The edited attributes are assigned back so the full-screen size and dim level take
        // effect.
        val window = dialog!!.window!!
        val layoutParams = window.attributes
        layoutParams.dimAmount = getDimAmount()
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
    }
}
