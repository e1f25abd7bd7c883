/*
 * Decides when the top fade is drawn and what gradient it uses. The first getShader call attaches
 * a RecyclerViewScrollHelper to the parent, and its callbacks toggle isCanDrawShadow. onDrawOver
 * then fills a strip shadowHeight tall across the parent's width with the shared paint, which the
 * caller has loaded with the gradient returned here.
 */
package com.renvania.base.widget.itemDecoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import androidx.recyclerview.widget.RecyclerView

internal class TopShadowStrategy(
    shadowHeight: Float,
    paint: Paint
) : ShadowStrategy(shadowHeight, paint) {
    private var mScrollHelper: RecyclerViewScrollHelper? = null

    /**
     * False until the first scroll with positive dy, so an unscrolled list shows no fade; reset
     * when the list reaches its start.
     */
    private var isCanDrawShadow = false

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (isCanDrawShadow) {
            canvas.drawRect(
                RectF(
                    0f,
                    0f,
                    parent.width.toFloat(),
                    shadowHeight
                ),
                paint
            )
        }
    }

    override fun getShader(parent: RecyclerView): Shader {
        if (mScrollHelper == null) {
            mScrollHelper = RecyclerViewScrollHelper()
            // Bound to the first parent seen; later calls reuse this helper.
            mScrollHelper!!.attachRecyclerView(parent,
                object : RecyclerViewScrollHelper.CallbackAdapter {
                    override fun onScrolledToUp() {
                    }

                    override fun onScrolledToTop() {
                        isCanDrawShadow = false
                    }

                    override fun onScrolledToBottom() {
                    }

                    override fun onScrolledToDown() {
                        super.onScrolledToDown()
                        isCanDrawShadow = true

                    }

                })
        }
        // Built anew on every call: alpha rises from 0 at y = 0 to full at shadowHeight, e.g.
        // about half at 10 px for a 20 px height.
        return LinearGradient(
            0f,
            0f,
            0f,
            shadowHeight,
            intArrayOf(Color.TRANSPARENT, Color.BLACK),
            null,
            Shader.TileMode.CLAMP
        )
    }
}
