/*
 * Image view for a product picture, filled from a drawable resource or through ImageLoader from a
 * URL, and emptied by setting a null drawable.
 */
package com.renvania.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvania.base.util.ImageLoader

/**
 * 商品图：本地资源或网络图片
 */
class ShoppingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun loadResource(resId: Int) {
        setImageResource(resId)
    }

    fun loadUrl(url: String?) {
        ImageLoader.loadImage(context, url, this)
    }

    fun clear() {
        setImageDrawable(null)
    }

    /**
     * Does nothing beyond clear(), so the view can be filled again afterwards.
     */
    fun release() {
        clear()
    }
}
