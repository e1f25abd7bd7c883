/*
 * Bottom sheet of clear-mic options that reports the chosen option as a code to a listener: owner
 * 0, host 1, guest 8, all 9.
 */
package com.renvania.room.ui.dialog

import android.view.View
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.room.R
import kotlinx.android.synthetic.main.room_dialog_bd_clear_mike.view.*

/**
 * desc   : 清空麦位
 */
class BDClearMikeDialog : BaseBottomDialog() {

    override fun getLayoutRes(): Int = R.layout.room_dialog_bd_clear_mike

    // Null until setOnOperateClickListener is called, so taps before that do nothing. The option
    // buttons never dismiss the dialog; only cancel does.
    private var clickListener: OnClearMikeClickListener? = null

    override fun bindView(v: View) {
        v.owner_btn.setOnClickListener {
            clickListener?.clearMikeClick(0)
        }

        v.host_btn.setOnClickListener {
            clickListener?.clearMikeClick(1)
        }

        v.guest_btn.setOnClickListener {
            clickListener?.clearMikeClick(8)
        }

        v.all_btn.setOnClickListener {
            clickListener?.clearMikeClick(9)
        }

        v.cancel_btn.setOnClickListener {
            dismiss2()
        }
    }

    /**
     * 清麦点击回调
     */
    interface OnClearMikeClickListener {
        fun clearMikeClick(position: Int)
    }

    /**
     * 设置清麦点击回调
     * @param listener OnClearMikeClickListener
     */
    fun setOnOperateClickListener(listener: OnClearMikeClickListener) {
        clickListener = listener
    }
}
