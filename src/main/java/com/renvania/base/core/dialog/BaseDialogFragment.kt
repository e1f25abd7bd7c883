/*
 * Base DialogFragment that inflates getLayoutRes and then calls bindView, initListener and
 * initData, in that order. show tags the fragment with the subclass's simple name, so two
 * instances of one subclass share a tag. It also forwards onDismiss to one optional listener. A
 * live flag is reset to true in each onStart and combined with isAdded and !isRemoving in isLive.
 */
package com.renvania.base.core.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 对话框基类
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutRes(): Int

    abstract fun bindView(v: View)

    open fun initData() {}

    open fun initListener() {}

    open fun getDimAmount(): Float = 0.5f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        initListener()
        initData()
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    fun show2(manager: FragmentManager) = show(manager)

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * A single slot: each setDismissListener call replaces the previous listener.
     */
    private var dismissListener: DismissListener? = null

    fun setDismissListener(listener: DismissListener) {
        dismissListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss, for both dismiss and dismissAllowingStateLoss.
        dismissListener?.onDismiss()
    }

    fun dismissDialog() = dismiss()

    /**
     * dismiss throws if the host state is already saved; this variant allows state loss for calls
     * that may come after onSaveInstanceState.
     */
    fun closeDialog() = dismissAllowingStateLoss()

    fun obtainDialog(): Dialog? = dialog
    /** false：对话框窗口不画背景 */
    fun setDrawBackground(draw: Boolean) {
        // Acts only when passed false and only after the dialog exists. Passing true does not
        // restore a background.
        if (!draw) dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun isDialogAlive(): Boolean = isAdded && !isRemoving

    /** 与 BaseBottomDialog.isLive 相同：对话框显示（onStart）时为 true */
    private var live = true

    /**
     * The flag and isDialogAlive must both hold. A setLive(false) stays in effect until the next
     * onStart.
     */
    fun isLive() = live && isDialogAlive()

    fun setLive(live: Boolean) {
        this.live = live
    }

    override fun onStart() {
        super.onStart()
        live = true
    }
}
