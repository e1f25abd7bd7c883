/*
 * Handles the song-status reply: a status of 1 means the user is singing, so it shows a toast;
 * otherwise it asks the fragment to start background music.
 */
package com.renvania.room.ui.fragment

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.UserSongStatusBean
import com.renvania.base.net.Callback

class BackgroundMusicCallback(private val fragment: ChatRoomFragment) : Callback<UserSongStatusBean>() {
    override fun onSuccess(nextPage: Int, bean: UserSongStatusBean, code: Int) {
        if (bean.song_status == 1) {
            ToastUtils.showShort("演唱过程中无法播放背景音乐")
        } else {
            fragment.playBackgroundMusic()
        }
    }

    override fun onError(msg: String, throwable: Throwable, code: Int) {
        ToastUtils.showShort(msg)
    }

    /**
     * Liveness comes from the fragment's isLive flag.
     */
    override fun isAlive(): Boolean {
        return fragment.isLive
    }

}
