/*
 * Plain Dialog that confirms joining a host's personal fans group. onCreate inflates the layout
 * and loads the medal image and the host avatar through ImageLoader. It shows a message built from
 * the host's nickname, and the confirm button dismisses it.
 */
package com.renvania.voice.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

/**
 * 加入粉丝群弹窗
 */
class JoinPersonalFansGroup(context: Context, private val hostInfo: RadioGroupBean.UserBean, private var medal: String) : Dialog(context, R.style.common_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_join_personal_fans_group)

        val iconIv = findViewById<ImageView>(R.id.icon_iv)
        // The medal string from the constructor goes straight to ImageLoader as the image source.
        ImageLoader.loadImage(context, medal, iconIv)
        val face = hostInfo.face
        val faceIv = findViewById<ImageView>(R.id.face_iv)
        // loadAvatar is used for the face and plain loadImage for the medal.
        ImageLoader.loadAvatar(context, face, faceIv)

        findViewById<TextView>(R.id.name_tv).text = "你已成功加入" + hostInfo.nickname + "的个人陪伴"

        findViewById<TextView>(R.id.sure_tv).setOnClickListener { view -> handleSureClick(view) }
    }


    private fun handleSureClick(view: View) {
        dismiss()
    }

}
