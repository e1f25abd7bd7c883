/*
 * Shows or hides the soft keyboard for a view, through the InputMethodManager taken from the
 * view's context.
 */
package com.renvania.base.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘的弹出与收起
 */
object SoftInputUtils {

    @JvmStatic
    fun showSoftInput(view: View) {
        // The keyboard is shown for the focused view, so focus is requested before asking for it.
        view.requestFocus()
        manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        manager(view).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun manager(view: View) = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
