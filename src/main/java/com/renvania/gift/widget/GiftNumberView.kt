package com.renvania.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.renvania.gift.R

/**
 * Shows a number as a row of digit images after a fixed prefix image. Nine hidden ImageViews are
 * created up front, and setNumber shows as many as it needs and sets each one's drawable from
 * numberIcons, so up to eight digits fit.
 */
class GiftNumberView : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Indexed by digit value, so numberIcons[3] is the drawable for 3.
     */
    private val numberIcons=arrayOf(R.drawable.gift_icon_number_0, R.drawable.gift_icon_number_1, R.drawable.gift_icon_number_2,
    R.drawable.gift_icon_number_3, R.drawable.gift_icon_number_4,R.drawable.gift_icon_number_5, R.drawable.gift_icon_number_6,
    R.drawable.gift_icon_number_7, R.drawable.gift_icon_number_8, R.drawable.gift_icon_number_9)

    init{
        orientation=LinearLayout.HORIZONTAL
        gravity=Gravity.CENTER
        /**
         * 预设9个子控件
         */
        for (i in 0..8) {
            val imageView=ImageView(context)
            imageView.visibility=View.GONE
            addView(imageView)
        }
    }

    fun setNumber(number:String){
        // An empty string leaves the previous number on screen.
        if(number.isEmpty()) return

        /**
         * 显示需要展示的个位
         */
        for(i in 0..number.length){
            // Shows children 0 through length, one more than the digit count, because child 0
            // holds the prefix; for "25", children 0 to 2 are shown.
            getChildAt(i).visibility=View.VISIBLE
        }
        for(i in number.length+1 until childCount){
            getChildAt(i).visibility=View.GONE
        }
        /**
         * 逐一设置图片
         */
        val list=number.split("")
        (getChildAt(0) as ImageView).setImageResource(R.drawable.gift_icon_number_x)
        // split("") puts an empty string at each end, so "25" gives ["", "2", "5", ""], digit i
        // lands on child i+1, and the empty entries are skipped.
        list.forEachIndexed { index, s ->
            if(s.isNotEmpty()){
                (getChildAt(index) as ImageView).setImageResource(numberIcons[s.toInt()])
            }
        }
    }
}
