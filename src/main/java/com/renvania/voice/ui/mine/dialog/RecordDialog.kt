package com.renvania.voice.ui.mine.dialog

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.voice.R
import java.io.File

/**
 * 录制语音介绍：点一下开始，再点一下结束；录满 timeLimit 秒自动结束
 */
class RecordDialog(private val timeLimit: Int) : BaseDialogFragment() {

    fun interface OnRecordFinished {
        fun onFinished(path: String, duration: Int)
    }

    private var onRecordFinished: OnRecordFinished? = null
    private var recorder: MediaRecorder? = null
    private var path = ""
    private var seconds = 0
    private lateinit var timeTv: TextView
    private val handler = Handler(Looper.getMainLooper())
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
            if (recorder == null) {
                startRecord()
                recordTv.text = "点击结束"
            } else {
                stopRecord()
            }
        }
    }

    private fun startRecord() {
        path = File(requireContext().cacheDir, "record_" + System.currentTimeMillis() + ".aac").absolutePath
        seconds = 0
        recorder = MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setOutputFile(path)
            prepare()
            start()
        }
        handler.postDelayed(tick, 1000)
    }

    private fun stopRecord() {
        handler.removeCallbacks(tick)
        recorder?.run {
            stop()
            release()
        }
        recorder = null
        onRecordFinished?.onFinished(path, seconds)
    }

    override fun onDestroyView() {
        handler.removeCallbacks(tick)
        recorder?.release()
        recorder = null
        super.onDestroyView()
    }
}
