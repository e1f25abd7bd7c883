/*
 * Plays one audio URL at a time and records microphone audio to a cache file, reporting each
 * outcome through a CompletionListener. Both jobs live on one lazily created shared instance, so
 * player and recorder state is shared by every caller. play releases any earlier player before
 * starting, and each end path (finish, error or setup exception) releases the player and clears
 * the field. Recording needs startRecording before stopRecording, and the path and duration are
 * read afterwards through the getters.
 */
package com.renvania.base

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import com.renvania.base.core.ActivityHolder
import java.io.File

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
        // Playback starts only after the asynchronous prepare completes.
        mediaPlayer.setOnPreparedListener { it.start() }
        mediaPlayer.setOnCompletionListener {
            stop()
            listener.onCompletion(true)
        }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            stop()
            listener.onCompletion(false)
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener, and the listener gets only false.
            true
        }
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // Setup failures report false synchronously, before play returns.
            stop()
            listener.onCompletion(false)
        }
    }

    fun stop() {
        player?.release()
        player = null
    }

    /**
     * True while any player exists, including while it is still preparing or is paused.
     */
    fun isPlaying(): Boolean = player != null

    fun pausePlayback() {
        if (player?.isPlaying == true) {
            player?.pause()
        }
    }

    private var recorder: MediaRecorder? = null
    private var recordListener: CompletionListener? = null
    private var recordStart = 0L
    private var recordDuration = 0
    private var recordPath = ""

    /** 录音到缓存目录的新文件，stopRecording 后回调 listener（录成了为true） */
    fun startRecording(listener: CompletionListener) {
        recordListener = listener
        recordDuration = 0
        // The path is set before setup, so getRecordPath returns the new file even when setup
        // fails.
        recordPath = File(ActivityHolder.context.cacheDir, "voice_${System.currentTimeMillis()}.aac").absolutePath
        val mediaRecorder = MediaRecorder()
        try {
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(recordPath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            mediaRecorder.release()
            listener.onCompletion(false)
            return
        }
        recorder = mediaRecorder
        recordStart = SystemClock.elapsedRealtime()
    }

    fun stopRecording() {
        val mediaRecorder = recorder ?: return
        // Clearing the field first makes a repeated call a no-op with no second callback.
        recorder = null
        // stop 在什么都没录到时抛异常
        val ok = runCatching { mediaRecorder.stop() }.isSuccess
        mediaRecorder.release()
        // elapsedRealtime is monotonic; for example, a start at 10000 and a stop at 13500 give
        // 3500 ms, and a failed stop gives 0.
        recordDuration = if (ok) (SystemClock.elapsedRealtime() - recordStart).toInt() else 0
        recordListener?.onCompletion(ok)
    }

    /** 毫秒 */
    fun getRecordDuration(): Int = recordDuration

    fun getRecordPath(): String = recordPath

    companion object {
        private val player by lazy { MusicPlayer() }

        @JvmStatic
        fun getInstance() = player
    }
}
