/*
 * Shows a create-room screen whose button asks ChatRoomManager to create a room, closes this
 * screen when the callback reports success, and toasts the returned message when it fails.
 */
package com.renvania.voice.ui

import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.JoinChatCallBack
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

/**
 * 创建房间（/app/create_chat）：建好后进入自己的房间
 */
class CreateChatActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_create_chat

    override fun initView() {
        findViewById<android.view.View>(R.id.create_tv).setOnClickListener {
            ChatRoomManager.createRoom(this, object : JoinChatCallBack {
                override fun onSuc() {
                    // The screen stays open on failure, so the user can tap the button again.
                    finish()
                }

                override fun onFail(msg: String) {
                    ToastUtils.showShort(msg)
                }
            })
        }
    }
}
