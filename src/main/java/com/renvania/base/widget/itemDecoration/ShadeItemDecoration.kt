/*
 * Fades RecyclerView items out under the top edge. onDraw opens an offscreen layer the size of the
 * parent before the children draw. onDrawOver then paints TopShadowStrategy's gradient over that
 * layer in DST_IN mode and restores it, so layerId links the two calls of one frame.
 */
package com.renvania.base.widget.itemDecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.os.Build

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils

class ShadeItemDecoration : RecyclerView.ItemDecoration() {


    private val xfermode: Xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    private val paint = Paint()

    private var layerId = 0

    /**
     * 20 dp in pixels, e.g. 60 px at density 3, sets the fade height.
     */
    private val topShadowStrategy = TopShadowStrategy(SizeUtils.dp2px(20f).toFloat(), paint)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        layerId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.saveLayer(
                0f, 0f,
                parent.width.toFloat(), parent.height.toFloat(), paint
            )
        } else {
            @Suppress("DEPRECATION")
            canvas.saveLayer(
                0f, 0f,
                parent.width.toFloat(), parent.height.toFloat(), paint,
                Canvas.ALL_SAVE_FLAG
            )
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // DST_IN scales each pixel already drawn by the gradient's alpha, so content at y = 0
        // vanishes and content at the fade height stays fully visible.
        paint.xfermode = xfermode
        paint.shader = topShadowStrategy.getShader(parent)
        topShadowStrategy.onDrawOver(canvas, parent, state)
        // Cleared so the shared paint carries no DST_IN mode when onDraw next passes it to
        // saveLayer.
        paint.xfermode = null
        canvas.restoreToCount(layerId)
    }
}
