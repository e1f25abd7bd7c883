/*
 * Bottom dialog that takes a name typed by the user and sends it, with the current room id,
 * through NetService.setFansName. The confirm button starts the request. Only a success response
 * closes the dialog, shows a toast and hands the name to editSucceed.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * editSucceed defaults to a no-op, so callers that don't need the new name can omit it.
 */
class EditGuardNickDialog(private val editSucceed: (name: String) -> Unit = {}) : BaseBottomDialog() {
    override fun getLayoutRes() = R.layout.dialog_edit_guard_nick

    override fun initListener() {

    }

    override fun bindView(v: View) {
        v.findViewById<TextView>(R.id.sure_tv)
            .setOnClickListener {
                val nick = v.findViewById<EditText>(R.id.et_content).text.toString()
                editGuardNick(nick)
            }
        v.findViewById<TextView>(R.id.cancel_tv)
            .setOnClickListener {
                dismiss2()
            }
    }

    private fun editGuardNick(name: String) {
        // Empty input is dropped silently: no request is sent, no toast is shown and the dialog
        // stays open.
        if (name.isEmpty())
            return
        NetService.getInstance(requireContext()).setFansName(
            ChatRoomManager.getRoomId(),
            name,
            object : Callback<BaseBean>() {
                override fun isAlive() = isLive

                override fun onSuccess(code: Int, data: BaseBean, i1: Int) {
                    dismiss2()
                    ToastUtils.showShort("修改成功")
                    editSucceed(name)
                }

                // On failure only the server message is shown; the dialog stays open with the
                // typed text so the user can retry.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

            })

    }

}
