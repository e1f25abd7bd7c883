/*
 * Switches a bound view between its content and a centered text state for empty, loading and error
 * cases, added to the view's parent. bindView must come first. showContent stores the next page
 * and reveals the target. The other states hide the target behind the text.
 */
package com.renvania.base.util

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * 列表的加载状态：内容、空数据、出错，状态提示叠在绑定的视图所在的布局里
 */
class LoadHelper {

    private var target: View? = null
    private var stateView: TextView? = null

    fun bindView(view: View) {
        target = view
        // Without a ViewGroup parent the method returns here and leaves stateView unset, so later
        // empty, loading and error calls return early.
        val parent = view.parent as? ViewGroup ?: return
        stateView = TextView(view.context).apply {
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        // Appended as the parent's last child at full size, and hidden until a state is shown.
        parent.addView(stateView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** 0、200 显示内容，501 空数据，503 加载中，其余为出错 */
    fun showState(code: Int) {
        when (code) {
            // Keeps the current page, so a success code only reveals the content.
            0, 200 -> showContent(page)
            501 -> showEmpty()
            503 -> show(0, "加载中…", null)
            else -> showError(code, null)
        }
    }

    /** 列表下一次加载的页码 */
    var page = 1
        private set

    fun setPage(page: Int) = showContent(page)

    fun showContent(page: Int) {
        this.page = page
        target?.visibility = View.VISIBLE
        stateView?.visibility = View.GONE
    }

    @JvmOverloads
    fun showEmpty(resId: Int = 0, msg: String = "这里空荡荡，什么也没有哦", retry: View.OnClickListener? = null) {
        show(resId, msg, retry)
    }

    fun showError(code: Int, retry: View.OnClickListener?) {
        show(0, "加载失败($code)，点击重试", retry)
    }

    private fun show(resId: Int, msg: String, retry: View.OnClickListener?) {
        val state = stateView ?: return
        // INVISIBLE rather than GONE keeps the target's space in the layout while the state text
        // shows.
        target?.visibility = View.INVISIBLE
        state.text = msg
        // The icon goes above the text; resId 0 leaves no icon.
        state.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
        state.setOnClickListener(retry)
        // Set after setOnClickListener, so clickability follows whether a retry listener exists.
        // The codes handled by showState pass none, so those states ignore taps.
        state.isClickable = retry != null
        state.visibility = View.VISIBLE
    }
}
