/*
 * Animates a view's height to show or hide it.
 */
package com.renvania.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/**
 * 高度动画
 */
object ViewAnimUtils {

    /** 显示着的 view 收起到 0 后隐藏并回调 onEnd，否则从 0 展开到 height；duration 毫秒 */
    @JvmStatic
    fun animateHeight(view: View, duration: Int, height: Int, onEnd: (() -> Unit)? = null) {
        // A visible view collapses from height to 0; an INVISIBLE or GONE view expands from 0 to
        // height.
        val collapse = view.visibility == View.VISIBLE
        val animator = if (collapse) ValueAnimator.ofInt(height, 0) else ValueAnimator.ofInt(0, height)
        animator.duration = duration.toLong()
        animator.addUpdateListener {
            // Each frame writes the height into the layout params, and assigning them again asks
            // for a new layout.
            view.layoutParams = view.layoutParams.apply { this.height = it.animatedValue as Int }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only a collapse hides the view and calls onEnd; an expanded view keeps a height
                // of height px.
                if (collapse) {
                    view.visibility = View.GONE
                    onEnd?.invoke()
                }
            }
        })
        // Made visible before the start so the growth can be seen.
        if (!collapse) view.visibility = View.VISIBLE
        animator.start()
    }
}
