/*
 * Shows a dialog for entering or changing a room password, and pre-fills the field from a network
 * lookup of roomId that starts in onCreate. Each button passes its result to the registered
 * OnClickListener and then closes the dialog. Because dismiss clears isLive, a reply that arrives
 * after closing no longer writes into the field.
 */
package com.renvania.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import kotlinx.android.synthetic.main.dialog_room_set_pwd.*

class RoomSetPwdDialog(context: Context, var roomId: String) : Dialog(context, R.style.common_dialog) {
    // While this is unset, all three buttons do nothing and the dialog stays open, because each
    // click handler runs only inside let.
    private var onClickListener: OnClickListener? = null

    var isLive = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_room_set_pwd)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        et_pwd.initStyle(R.drawable.common_bg_pwd, 4, 25f, R.color.white, R.color.text_color_55, 16)
        et_pwd.setShowPwd(true)
        tv_left.setOnClickListener {
            onClickListener?.let {
                it.onRefuseClick()
                dismiss()
            }
        }
        tv_right.setOnClickListener {
            onClickListener?.let {
                val s = et_pwd.pwdText
                it.onAgreeClick(s)
                dismiss()
            }
        }
        tv_close_pwd.setOnClickListener {
            onClickListener?.let {
                // The close button reports an empty string through the agree path rather than
                // calling onRefuseClick.
                it.onAgreeClick("")
                dismiss()
            }
        }
        // This runs after setContentView, so et_pwd already exists when the reply arrives.
        getData()
    }

    // Returns the dialog itself so the call can be chained with show().
    fun setOnClickListener(onClickListener: OnClickListener): RoomSetPwdDialog {
        this.onClickListener = onClickListener
        return this
    }

    fun getData() {
        NetService.getInstance(context).getRoomPwd(roomId, object : Callback<String>() {
            override fun onSuccess(code: Int, bean: String, next: Int) {
                // Only fill in the password while the dialog is still showing
                if (isLive) {
                    et_pwd.setText(bean)
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(context, msg)
            }

            // Tells the callback whether the dialog is still live; this turns false once dismiss
            // has run.
            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }

    override fun dismiss() {
        super.dismiss()
        isLive = false
    }

    interface OnClickListener {
        fun onAgreeClick(str: String)
        fun onRefuseClick()
    }
}
