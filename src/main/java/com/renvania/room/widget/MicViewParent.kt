package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.renvania.base.bean.UserInfo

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

    /** 用户id对应的音量，大于0为正在说话 */
    fun onVolumeIndication(volumes: Map<Int, Int>) {
        micData.forEachIndexed { i, info ->
            val speaking = info.user_id > 0 && (volumes[info.user_id] ?: 0) > 0
            if (speaking != info.mic_speaking) {
                info.mic_speaking = speaking
                showVoiceWave(i, info)
            }
        }
    }
}
