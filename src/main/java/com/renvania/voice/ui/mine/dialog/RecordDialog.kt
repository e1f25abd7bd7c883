/*
 * Records a voice clip through MusicPlayer, with a one-second main-thread tick that counts seconds
 * and shows them. One tap starts recording; the next tap, or reaching timeLimit, stops it. The
 * recorder's completion callback clears recording and stops the tick. Only when that callback
 * reports true does it hand the record path and the elapsed seconds to the listener.
 */
package com.renvania.voice.ui.mine.dialog

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renvania.base.MusicPlayer
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.voice.R

/**
 * 录制语音介绍：点一下开始，再点一下结束；录满 timeLimit 秒自动结束
 */
class RecordDialog(private val timeLimit: Int) : BaseDialogFragment() {

    fun interface OnRecordFinished {
        fun onFinished(path: String, duration: Int)
    }

    private var onRecordFinished: OnRecordFinished? = null
    private var recording = false
    private var seconds = 0
    private lateinit var timeTv: TextView
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs once a second on the main looper; when seconds reaches timeLimit it stops instead of
     * rescheduling, so a limit of 60 stops on the 60th tick.
     */
    private val tick = object : Runnable {
        override fun run() {
            seconds++
            timeTv.text = seconds.toString() + "S"
            if (seconds >= timeLimit) {
                stopRecord()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun setOnRecordFinished(listener: OnRecordFinished) {
        onRecordFinished = listener
    }

    override fun getLayoutRes(): Int = R.layout.dialog_record

    override fun bindView(v: View) {
        timeTv = v.findViewById(R.id.record_time_tv)
        timeTv.text = "最长" + timeLimit + "S"
        val recordTv = v.findViewById<TextView>(R.id.record_tv)
        recordTv.setOnClickListener {
            if (!recording) {
                startRecord()
                recordTv.text = "点击结束"
            } else {
                stopRecord()
            }
        }
    }

    private fun startRecord() {
        seconds = 0
        recording = true
        // Duration is the count of whole ticks when the recorder finishes, so a clip stopped after
        // 2.5 seconds reports 2.
        MusicPlayer.getInstance().startRecording { ok ->
            recording = false
            handler.removeCallbacks(tick)
            if (ok == true) onRecordFinished?.onFinished(MusicPlayer.getInstance().getRecordPath(), seconds)
        }
        // If the callback already ran synchronously and cleared recording, no tick is started.
        if (recording) handler.postDelayed(tick, 1000)
    }

    private fun stopRecord() {
        handler.removeCallbacks(tick)
        MusicPlayer.getInstance().stopRecording()
    }

    /**
     * If the dialog goes away mid-recording, the listener is dropped first so that stopping the
     * recorder does not report a clip.
     */
    override fun onDestroyView() {
        handler.removeCallbacks(tick)
        if (recording) {
            onRecordFinished = null
            MusicPlayer.getInstance().stopRecording()
        }
        super.onDestroyView()
    }
}
