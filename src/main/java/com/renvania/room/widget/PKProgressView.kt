/*
 * Shows two scores as text and sizes the two text views by layout weight in proportion to them.
 * Each setter stores its side and redraws through show, which also runs once at init so the bar
 * starts even.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.room.R
import java.math.BigInteger

/**
 * PK进度条：左（蓝方）右（红方）按分值分宽度，两边都为 0 时各占一半
 */
class PKProgressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var left = BigInteger.ZERO
    private var right = BigInteger.ZERO
    private val leftTv: TextView
    private val rightTv: TextView

    init {
        inflate(context, R.layout.view_pk_progress, this)
        leftTv = findViewById(R.id.left_num_tv)
        rightTv = findViewById(R.id.right_num_tv)
        show()
    }

    fun setLeftNum(num: BigInteger) {
        left = num
        show()
    }

    fun setRightNum(num: BigInteger) {
        right = num
        show()
    }

    fun reset() {
        left = BigInteger.ZERO
        right = BigInteger.ZERO
        show()
    }

    private fun show() {
        leftTv.text = left.toString()
        rightTv.text = right.toString()
        // Example: 30 and 10 give weights 30 and 10, a 3:1 split. Scores of 0 and 0 would give
        // neither side any width, so both get weight 1.
        val empty = left.signum() == 0 && right.signum() == 0
        (leftTv.layoutParams as LayoutParams).weight = if (empty) 1f else left.toFloat()
        (rightTv.layoutParams as LayoutParams).weight = if (empty) 1f else right.toFloat()
        // Changing the weight in place does not trigger a new layout by itself, hence the request.
        requestLayout()
    }
}
