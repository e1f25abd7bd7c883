/*
 * Shows a full-screen, non-cancelable loading dialog that plays an SVGA animation from assets
 * once, with the room icon drawn into one of its images. When parsing is done, the animation view
 * is made visible and the registered GoOnCallback runs 300 ms later. When the single loop ends,
 * the view is hidden and the dialog dismisses itself.
 */
package com.renvania.room.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.renvania.base.callback.MySVGACallback
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.ImgUtil
import com.renvania.room.R
import java.net.MalformedURLException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class JoinRoomLoadingDialog: BaseDialogFragment() {

    interface GoOnCallback{
        fun goOn()
    }

    /**
     * Set in bindView from the required "roomIcon" argument; an empty string selects the
     * placeholder drawable instead.
     */
    private lateinit var roomIcon: String

    override fun getLayoutRes() = R.layout.dialog_join_room_loading

    private var goOnCallback: GoOnCallback? = null

    /**
     * Only one callback is kept, so a later call replaces it; it must be set before parsing
     * completes plus 300 ms, when goOn is read.
     */
    fun addGoOnCallback(callback: GoOnCallback) {
        goOnCallback = callback
    }

    override fun bindView(v: View) {
        ImmersionBar.with(this).init()
        // The fragment flag and the dialog's own flags are all cleared so neither back press nor
        // outside touch closes it, leaving onFinished as the way out.
        isCancelable = false
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Throws if the arguments or the "roomIcon" string are absent, so callers must always
        // supply it.
        roomIcon = arguments!!.getString("roomIcon")!!
        val ctx = context
        loadSvgaAnimFormAssets(ctx, v.findViewById(R.id.anim_iv), "join_room_loading_anim.svga", 1, true, object:
            MySVGACallback() {
            // Called from the parse completion below rather than from playback, so the 300 ms
            // delay counts from when decoding is done.
            override fun onComplete() {
                v.findViewById<SVGAImageView>(R.id.anim_iv).visibility = View.VISIBLE
                lifecycleScope.launch {
                    delay(300)
                    goOnCallback?.goOn()
                }
            }
            // Fires after the single loop set from bindView completes, which ends the dialog.
            override fun onFinished() {
                v.findViewById<SVGAImageView>(R.id.anim_iv).visibility = View.GONE
                dismiss()
            }
            override fun onPause() {
            }
            override fun onRepeat() {
            }
            override fun onStep(frame: Int, percentage: Double) {
            }
        })

    }

    override fun onStart() {
        super.onStart()
        // The window attributes are changed and then assigned back, because edits to them take
        // effect only once set on the window again.
        dialog!!.window!!.run {
            attributes.apply {
                dimAmount = getDimAmount()
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }.let {
                attributes = it
            }
        }
    }

    private fun loadSvgaAnimFormAssets(
        context: Context?, svgaImageView: SVGAImageView, path: String, loopCount: Int = 0,
        autoPlay: Boolean = true, callback: MySVGACallback? = null
    ) {
        // With a loop count of 1 from bindView, the animation plays once and then onFinished
        // follows.
        svgaImageView.loops = loopCount
        val parser = SVGAParser.shareParser()
        SVGAParser.shareParser()
        svgaImageView.callback = callback
        try {
            parser.decodeFromAssets(
                path,
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        callback?.onComplete()
                        val dynamicEntity = SVGADynamicEntity()
                        // The room icon (or a placeholder) replaces the "img_4" image of the animation
                        (if (roomIcon.isEmpty()) R.drawable.common_avter_placeholder else roomIcon).run {
                            // The bitmap callback writes into dynamicEntity, the same object that
                            // is handed to SVGADrawable below.
                            ImgUtil.getBitmap(requireContext(), this,
                                object : ImgUtil.OnGetBitmap {
                                override fun onGetBitmap(resource: Bitmap) {
                                    dynamicEntity.setDynamicImage(resource, "img_4")
                                }
                            })
                        }
                        val f = SVGADrawable(videoItem, dynamicEntity)
                        svgaImageView.setImageDrawable(f)
                        if (autoPlay) svgaImageView.startAnimation()
                    }
                    override fun onError() {

                    }
                })
        }catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }
}
