/*
 * Plays the current track of a list through RtcEngine audio mixing. It keeps playing and paused
 * flags and invokes onStateChanged after each change. setMusics stops playback and swaps the list
 * without starting it.
 */
package com.renvania.room

import android.content.Context
import com.renvania.base.bean.db.MusicBean
import io.agora.rtc.RtcEngine

/**
 * 房间背景音乐：从歌单里选的歌通过声网混音放给房间，一次一首，放完即停
 */
class MusicPlayer(context: Context, private val engine: RtcEngine) {

    /** 开始、暂停、继续、停止时回调，房间的音乐栏跟着变 */
    var onStateChanged: (() -> Unit)? = null

    var musics: List<MusicBean> = emptyList()
        private set
    var position = 0
        private set
    private var playing = false
    var isPaused = false
        private set

    /**
     * Null for an empty list or an out-of-range position; play then returns without doing
     * anything.
     */
    val current: MusicBean? get() = musics.getOrNull(position)

    fun setMusics(list: List<MusicBean>, position: Int) {
        stop()
        musics = list
        this.position = position
    }

    fun isPlaying() = playing

    fun play() {
        val url = current?.url ?: return
        if (playing) engine.stopAudioMixing()
        // Agora returns 0 on success, so a failed start leaves playing false yet still notifies
        // the listener.
        playing = engine.startAudioMixing(url, false, false, 1) == 0
        isPaused = false
        onStateChanged?.invoke()
    }

    fun pause() {
        if (playing && !isPaused && engine.pauseAudioMixing() == 0) {
            isPaused = true
            onStateChanged?.invoke()
        }
    }

    fun resume() {
        if (playing && isPaused && engine.resumeAudioMixing() == 0) {
            isPaused = false
            onStateChanged?.invoke()
        }
    }

    /** 到了最后一首不再往下 */
    fun next() {
        // With 3 tracks at position 2, or with an empty list, nothing happens.
        if (position < musics.size - 1) {
            position++
            play()
        }
    }

    fun stop() {
        if (playing) {
            engine.stopAudioMixing()
            // Clears both flags and notifies through the same path as a finished mix.
            onMixingFinished()
        }
    }

    fun onMixingFinished() {
        playing = false
        isPaused = false
        onStateChanged?.invoke()
    }
}
