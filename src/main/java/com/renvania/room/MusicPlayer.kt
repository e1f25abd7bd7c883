package com.renvania.room

import android.content.Context
import io.agora.rtc.RtcEngine

/**
 * 房间背景音乐，通过声网混音播放
 */
class MusicPlayer(private val context: Context, private val engine: RtcEngine)
