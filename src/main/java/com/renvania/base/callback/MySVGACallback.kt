/*
 * Adapts SVGACallback with empty bodies, so subclasses override only the playback events they
 * need. It also adds an extra onComplete hook.
 */
package com.renvania.base.callback

import com.opensource.svgaplayer.SVGACallback

/**
 * SVGA播放回调，onComplete 在动画解析完成时调用
 */
abstract class MySVGACallback : SVGACallback {
    open fun onComplete() {}
    override fun onPause() {}
    override fun onFinished() {}
    override fun onRepeat() {}
    override fun onStep(frame: Int, percentage: Double) {}
}
