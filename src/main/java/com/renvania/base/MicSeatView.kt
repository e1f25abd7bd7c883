/*
 * Image view for a seat frame that shows either a URL loaded through ImageLoader into this view,
 * or a bundled drawable resource.
 */
package com.renvania.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvania.base.util.ImageLoader

/**
 * 麦位头像上叠的装扮框：网络图片或本地资源
 */
class MicSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun showFrame(url: String?) {
        ImageLoader.loadImage(context, url, this)
    }

    fun showFrameRes(resId: Int) {
        setImageResource(resId)
    }
}
