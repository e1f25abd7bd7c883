/*
 * A full-screen dialog that cannot be cancelled and closes itself. It either plays an SVGA
 * animation from the "data" argument or, when that string is empty, shows the "drawable" image
 * resource. bindView reads the arguments and picks the branch, and onStart stretches the window
 * and applies the base class's dim amount.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.callback.MySVGACallback
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.ImageLoader
import com.renvania.room.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PkAnimDialog : BaseDialogFragment() {

    override fun getLayoutRes(): Int = R.layout.dialog_pk_anim

    private var url = ""
    private var drawable: Int = 0

    override fun bindView(v: View) {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        setDrawBackground(false)
        // A missing arguments bundle or "data" string throws here, while an absent "drawable"
        // reads as 0.
        url = arguments!!.getString("data")!!
        drawable = arguments!!.getInt("drawable")
        if (url.isNotEmpty()) {
            val svgaImg = v.findViewById<SVGAImageView>(R.id.anim_iv)
            ImageLoader.loadSvga(
                requireContext(), svgaImg, url, 1,
                true, object : MySVGACallback() {
                    override fun onRepeat() {
                        v.findViewById<SVGAImageView>(R.id.anim_iv).visibility = View.VISIBLE
                    }

                    // Closes when playback completes. Allowing state loss keeps the dismiss from
                    // throwing if the host has already saved its state.
                    override fun onComplete() {
                        dismissAllowingStateLoss()
                    }

                    override fun onPause() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }

                    override fun onFinished() {
                    }
                }
            )
        } else {
            v.findViewById<ImageView>(R.id.result_iv).visibility = View.VISIBLE
            v.findViewById<ImageView>(R.id.result_iv).setImageResource(drawable)
            // The static image stays for 3000 ms before closing. The job runs in the fragment's
            // lifecycle scope, so it is cancelled if the fragment is destroyed first.
            lifecycleScope.launch {
                delay(3000)
                withContext(Dispatchers.Main) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        val params = window!!.attributes
        params.dimAmount = getDimAmount()
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = params
    }
}
