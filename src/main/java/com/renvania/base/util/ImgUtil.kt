/*
 * Loads images through Glide. getBitmap decodes a resource id or an address into a Bitmap and
 * hands it to an OnGetBitmap callback. loadImage puts an address straight into an ImageView. Both
 * requests start from the given context.
 */
package com.renvania.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 图片转Bitmap
 */
object ImgUtil {

    interface OnGetBitmap {
        fun onGetBitmap(resource: Bitmap)
    }

    /**
     * @param source 资源id或图片地址
     */
    fun getBitmap(context: Context, source: Any, callback: OnGetBitmap) {
        // The callback runs only when a bitmap arrives; a failed or cleared load makes no call.
        Glide.with(context).asBitmap().load(source).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                callback.onGetBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun loadImage(context: Context, url: String, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }
}
