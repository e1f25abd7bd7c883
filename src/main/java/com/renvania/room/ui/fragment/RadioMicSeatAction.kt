package com.renvania.room.ui.fragment

import com.renvania.room.widget.RadioMicView

/** 电台麦位回调：按麦位序号显示用户卡片。 */
fun ChatRoomFragment.radioMicSeatAction(
    radioMic: RadioMicView,
): (Int) -> Unit = { index -> showRadioUserCard(radioMic.getMicIndex(index)) }
