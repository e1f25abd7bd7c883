/*
 * Turns RecyclerView scroll events into four callbacks. attachRecyclerView stores the view and
 * callback, then adds a scroll listener that reads the callback field on each event, so a later
 * attach swaps the callback for every listener already added. moveToTop and smoothMoveToTop jump
 * or animate to adapter position 0.
 */
package com.renvania.base.widget.itemDecoration

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScrollHelper {
    interface Callback {
        fun onScrolledToUp()
        fun onScrolledToTop()
        fun onScrolledToBottom()
        fun onScrolledToDown()
    }

    interface CallbackAdapter : Callback {
        override fun onScrolledToUp() {}
        override fun onScrolledToTop() {}
        override fun onScrolledToBottom() {}
        override fun onScrolledToDown() {}
    }

    private var scrollingView: RecyclerView? = null

    private var callback: Callback? = null

    /**
     * Stays false until the first scroll state change, so onScrolled ignores earlier events, such
     * as the zero-offset call RecyclerView makes after layout.
     */
    private var isNotFirst = false
    fun attachRecyclerView(
        recyclerView: RecyclerView?,
        callback: Callback?
    ) {
        scrollingView = recyclerView
        this.callback = callback
        // With a null recyclerView, setup adds no listener and both move methods do nothing.
        setup()
    }

    private fun setup() {
        scrollingView?.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    isNotFirst = true
                    if (callback != null) {

                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Runs only once scrolling settles while the list cannot move further
                            // toward its end.
                            if (!recyclerView.canScrollVertically(1)) {
                                callback?.onScrolledToUp()

                            }
                        }

                    }

                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (callback != null && isNotFirst) {
                        if (!recyclerView.canScrollVertically(-1)) {
                            callback?.onScrolledToTop()
                        }

                        // Negative dy means content moved toward the start, e.g. dy = -12 calls
                        // onScrolledToBottom; dy of zero calls neither branch.
                        if (dy < 0) {
                            callback?.onScrolledToBottom()
                        }

                        if (dy > 0) {
                            callback?.onScrolledToDown()
                        }
                    }

                }
            })
        }
    }

    fun moveToTop() {
        scrollingView?.scrollToPosition(0)
    }

    /**
     * Smooth move the scrollingView's content to top.
     */
    fun smoothMoveToTop() {
        scrollingView?.smoothScrollToPosition(0)
    }
}
