/*
 * Adds all of a subclass's pages to cj_content_fl when the view is bound, then switches between
 * them with hide and show rather than replace, so each page keeps its state while hidden.
 * Subclasses supply pages and back.
 */
package com.renvania.room.ui.catchstar

import android.view.View
import androidx.fragment.app.Fragment
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.room.R

/**
 * 许愿神灯与摘星的宿主：各页叠在 cj_content_fl 里，一次显示一页，返回时回到首页
 */
abstract class EggDialog : BaseDialogFragment() {

    /** 一种蛋：它的 id 也是它的档次 */
    class EggHolder(private val id: Int) {
        fun eggId() = id
    }

    /** 首页在前 */
    protected abstract val pages: List<Fragment>

    override fun getLayoutRes() = R.layout.room_dialog_cj

    override fun bindView(v: View) {
        childFragmentManager.beginTransaction().apply {
            pages.forEach { add(R.id.cj_content_fl, it) }
            // Skips the first page, so home stays visible. An empty pages list adds and hides
            // nothing.
            pages.drop(1).forEach { hide(it) }
        }.commitNow()
    }

    protected fun showPage(page: Fragment) {
        childFragmentManager.beginTransaction().apply {
            // Hides every child fragment, including any added outside pages, before showing the
            // requested one.
            childFragmentManager.fragments.forEach { hide(it) }
            show(page)
        }.commitNow()
    }

    /** 回到首页并重新加载 */
    abstract fun back()

    fun goBack() = back()

    fun close() = dismiss()
}
