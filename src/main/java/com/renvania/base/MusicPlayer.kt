package com.renvania.base

import android.media.MediaPlayer

/**
 * 试听播放：同一时间只放一段，播放结束或出错时回调
 */
class MusicPlayer private constructor() {

    fun interface CompletionListener {
        /** isOver：正常放完为true，出错为false */
        fun onCompletion(isOver: Boolean?)
    }

    private var player: MediaPlayer? = null

    fun play(url: String?, listener: CompletionListener) {
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener {
            stop()
            listener.onCompletion(true)
        }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            stop()
            listener.onCompletion(false)
            true
        }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            stop()
            listener.onCompletion(false)
        }
    }

    fun stop() {
        player?.release()
        player = null
    }

    fun isPlaying(): Boolean = player != null

    companion object {
        private val player by lazy { MusicPlayer() }

        @JvmStatic
        fun getInstance() = player
    }
}
