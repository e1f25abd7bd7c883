/*
 * Keeps a list of the seat users, shared by reference through setMicData. It turns voice-engine
 * volume reports into each user's mic_speaking flag, then hands each visited seat's index and user
 * to the subclass's showVoiceWave.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.UserManager

/**
 * 一组麦位：记下麦上用户，按声网的音量回报让说话的麦位显示音波
 */
abstract class MicViewParent : LinearLayout {

    private var micData = ArrayList<UserInfo>()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    abstract fun showVoiceWave(id: Int, userInfo: UserInfo)

    fun setMicData(data: ArrayList<UserInfo>) {
        micData = data
    }

    /** 用户id对应的音量，大于0为正在说话；本地用户（local）与远端说话的人分两次回报，各自只改自己的麦位 */
    fun onVolumeIndication(volumes: Map<Int, Int>, local: Boolean) {
        // Example: volumes {42: 10} with local false marks user 42's seat as speaking. A user
        // missing from the map counts as volume 0, and seats with an id of 0 or below are never
        // speaking.
        micData.forEachIndexed { i, info ->
            if ((info.user_id == UserManager.uid) != local) return@forEachIndexed
            // 麦位重新绑定过的也跟着这次回报
            info.mic_speaking = info.user_id > 0 && (volumes[info.user_id] ?: 0) > 0
            showVoiceWave(i, info)
        }
    }
}
