/*
 * Shows a bottom sheet of actions for a user. When isSelf is true, btn_1 and btn_2 are hidden and
 * only btn_3 is left; otherwise btn_3 is hidden. Each action button passes its code to the
 * optional listener and then closes through dismiss2.
 */
package com.renvania.voice.dialog

import android.view.View
import android.widget.TextView
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R

/**
 * 用户操作
 */
class UserOperateDialog(
    private val isSelf: Boolean
) : BaseBottomDialog() {

    /**
     * The codes do not follow button order: btn_1 sends 2, btn_2 sends 1 and btn_3 sends 3.
     */
    companion object {
        const val USER_OPERATE_JB = 2
        const val USER_OPERATE_DELETE = 1
        const val USER_OPERATE_LH = 3
    }

    /**
     * Stays null until setOnUserOperateClickListener is called; the safe calls mean a click then
     * only closes the sheet.
     */
    private var onUserOperateClickListener: OnUserOperateClickListener? = null

    override fun getLayoutRes(): Int {
        return R.layout.dialog_user_operate
    }

    override fun bindView(v: View) {
        if (isSelf) {
            v.findViewById<TextView>(R.id.btn_1).visibility = View.GONE
            v.findViewById<TextView>(R.id.btn_2).visibility = View.GONE
        } else
            v.findViewById<TextView>(R.id.btn_3).visibility = View.GONE

        v.findViewById<TextView>(R.id.btn_1).setOnClickListener(this::onFirstButtonClick)
        v.findViewById<TextView>(R.id.btn_2).setOnClickListener(this::onSecondButtonClick)
        v.findViewById<TextView>(R.id.btn_3).setOnClickListener(this::onThirdButtonClick)
        v.findViewById<TextView>(R.id.cancel_btn).setOnClickListener(this::onCancelClick)
    }

    /**
     * The listener is called before dismiss2, while the dialog is still showing.
     */
    private fun onFirstButtonClick(view: View) {
        onUserOperateClickListener?.onItemClick(USER_OPERATE_JB)
        dismiss2()
    }

    private fun onSecondButtonClick(view: View) {
        onUserOperateClickListener?.onItemClick(USER_OPERATE_DELETE)
        dismiss2()
    }

    private fun onThirdButtonClick(view: View) {
        onUserOperateClickListener?.onItemClick(USER_OPERATE_LH)
        dismiss2()
    }

    /**
     * Closes without telling the listener.
     */
    private fun onCancelClick(view: View) {
        dismiss2()
    }

    fun setOnUserOperateClickListener(onUserOperateClickListener: OnUserOperateClickListener) {
        this.onUserOperateClickListener = onUserOperateClickListener
    }

    interface OnUserOperateClickListener {
        /**
         * 点击操作
         * @param operateType 用户操作
         */
        fun onItemClick(operateType: Int)
    }
}
