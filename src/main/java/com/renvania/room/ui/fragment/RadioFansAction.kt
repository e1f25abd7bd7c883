package com.renvania.room.ui.fragment

import com.renvania.room.R
import com.renvania.room.ui.dialog.RadioGroupFansDialog
import com.renvania.room.widget.RadioMicView

/** 电台粉丝弹窗动作。 */
fun ChatRoomFragment.radioFansAction(indexFunc: Int): () -> Unit = {
    val radioMic = view!!.findViewById<RadioMicView>(R.id.radio_mic_rv)
    RadioGroupFansDialog(
        indexFunc - 1,
        radioMic.getData()[0].user_id,
        { refreshMessages() },
        { showRadioUserCard(indexFunc) }
    ).show2(childFragmentManager)
}
