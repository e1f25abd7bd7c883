/*
 * Base for a fade drawn over the edge of a RecyclerView. Subclasses build a shader from the list
 * and draw it with the shared paint over a band shadowHeight tall.
 */
package com.renvania.base.widget.itemDecoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表边缘的渐隐：shadowHeight 为渐隐的高度，paint 为绘制遮罩所用的画笔
 */
abstract class ShadowStrategy(protected val shadowHeight: Float, protected val paint: Paint) {

    abstract fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State)

    abstract fun getShader(parent: RecyclerView): Shader
}
