/*
 * Wraps Glide for static images and cache control, and the SVGA player for animations. Each image
 * method builds a Glide request from the context and may add a transform (rounded corners, circle
 * crop or downscale). It may also add a placeholder that is reused as the error image, then loads
 * into the ImageView. The URL form of loadGif goes through loadRoundImage, and playSvga goes
 * through loadSvga, so changes to those two affect their callers.
 */
package com.renvania.base.util

import android.content.Context
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.opensource.svgaplayer.SVGACallback
import com.renvania.base.callback.SvgaAnimCallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * 图片加载
 */
object ImageLoader {

    @JvmStatic
    fun clearMemory(context: Context) {
        Glide.get(context).clearMemory()
    }

    /** 清除图片的内存缓存与磁盘缓存（磁盘缓存在后台线程清） */
    @JvmStatic
    fun clearCache(context: Context) {
        Glide.get(context).clearMemory()
        // Glide requires disk clearing off the main thread, hence the new thread. clearMemory
        // above is called on the calling thread.
        Thread { Glide.get(context).clearDiskCache() }.start()
    }

    @JvmStatic
    fun trimMemory(context: Context, level: Int) {
        // level is the value passed to onTrimMemory; Glide chooses how much to evict for it.
        Glide.get(context).trimMemory(level)
    }

    @JvmStatic
    fun loadImage(context: Context, url: String?, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }

    @JvmStatic
    fun loadImage(context: Context, url: Any?, view: ImageView, placeholder: Int) {
        // url is Any?, so resource ids, files or URIs also work. The placeholder also shows when
        // loading fails.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    /** 小图标：房间图标、勋章 */
    @JvmStatic
    fun loadIcon(context: Context, url: String?, view: ImageView) {
        Glide.with(context).load(url).into(view)
    }

    /** 模糊图：按 sampling 倍缩小后加载，radius 为模糊半径（Android 12 起模糊） */
    @JvmStatic
    fun loadBlurImage(context: Context, url: String?, view: ImageView, radius: Int, sampling: Int) {
        // sizeMultiplier scales the decoded size. For example, sampling 4 decodes at a quarter of
        // the target size, which makes the blurred image cheaper.
        Glide.with(context).load(url).apply(RequestOptions().sizeMultiplier(1f / sampling)).into(view)
        // Below Android 12 only the downscaled image shows, with no blur. The effect is set on the
        // view itself, so it stays for later images loaded into that view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setRenderEffect(RenderEffect.createBlurEffect(radius.toFloat(), radius.toFloat(), Shader.TileMode.CLAMP))
        }
    }

    /** 圆形头像 */
    /** 圆角图片（网址或本地资源），radius 单位 dp */
    @JvmStatic
    @JvmOverloads
    fun loadRoundImage(context: Context, url: Any?, view: ImageView, radius: Float = 8f, placeholder: Int = 0) {
        // The radius is converted from dp to pixels and raised to at least 1, because
        // RoundedCorners needs a positive radius. For example, 8dp at density 3 becomes 24px, and
        // 0dp becomes 1px.
        var request = Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dp2px(context, radius).coerceAtLeast(1))))
        // 0 means no placeholder, since 0 is not a valid resource id.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        request.into(view)
    }

    /** 本地动图资源 */
    @JvmStatic
    fun loadGif(context: Context, resId: Int, view: ImageView) {
        Glide.with(context).load(resId).into(view)
    }

    /** 网络动图，圆角 radius dp */
    @JvmStatic
    fun loadGif(context: Context, url: String?, view: ImageView, radius: Float) {
        // Same as loadRoundImage with no placeholder.
        loadRoundImage(context, url, view, radius)
    }

    @JvmStatic
    @JvmOverloads
    fun loadAvatar(context: Context, url: String?, view: ImageView, placeholder: Int = 0) {
        // circleCrop cuts the largest centered circle from the image.
        var request = Glide.with(context).load(url).apply(RequestOptions.circleCropTransform())
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder)
        }
        request.into(view)
    }

    /**
     * 播放svga：url 以 http 开头时从网络解析，否则从 assets 解析；loops 为 0 时无限循环，
     * autoPlay 为 false 时只设置动画不开始播放
     */
    @JvmStatic
    @JvmOverloads
    fun loadSvga(
        context: Context, view: SVGAImageView, url: String, loops: Int = 0,
        autoPlay: Boolean = true, callback: SVGACallback? = null
    ) {
        // The same shared parser serves every call and is initialised with this context before
        // each decode.
        val parser = SVGAParser.shareParser()
        parser.init(context)
        // loops is set before parsing, so it is already in place when onComplete starts playback.
        view.loops = loops
        // A null callback leaves any listener from an earlier call on this view in place, and
        // onError below fires that earlier listener.
        if (callback != null) {
            view.callback = callback
        }
        val completion = object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // The drawable is installed even when autoPlay is false, so the caller can start
                // playback later.
                view.setImageDrawable(SVGADrawable(videoItem))
                if (autoPlay) {
                    view.startAnimation()
                }
            }

            // A file that fails to load or parse ends the animation at once.
            override fun onError() {
                // With no callback on the view, a failure passes silently.
                view.callback?.onFinished()
            }
        }
        // Any string starting with "http", including https, is fetched as a URL. Anything else is
        // read as an assets file name, such as "gift.svga".
        if (url.startsWith("http")) {
            // A malformed http string makes the URL constructor throw MalformedURLException to the
            // caller before the parser runs.
            parser.decodeFromURL(URL(url), completion)
        } else {
            parser.decodeFromAssets(url, completion)
        }
    }

    /** 播放svga并在开始、结束时回调；url 与 loops 同 loadSvga */
    @JvmStatic
    @JvmOverloads
    fun playSvga(context: Context, view: SVGAImageView, url: String, loops: Int = 0, autoPlay: Boolean = true, callback: SvgaAnimCallback? = null) {
        // onStart fires before parsing, even if the load later fails. The callback is passed on as
        // an SVGACallback, so a failure reaches its onFinished through onError.
        callback?.onStart()
        loadSvga(context, view, url, loops, autoPlay, callback)
    }
}
