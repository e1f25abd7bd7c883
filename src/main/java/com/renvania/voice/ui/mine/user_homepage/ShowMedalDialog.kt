/*
 * Shows a medal passed as a parcelable "data" argument in a full-screen dialog that back press and
 * outside taps cannot close. The dialog shows the medal's name, its static icon or its SVGA
 * animation, and a constant-speed background animation. Only the close icon dismisses it.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.renvania.base.bean.MedalBean
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class ShowMedalDialog: BaseDialogFragment() {
    private lateinit var bean: MedalBean
    override fun getLayoutRes(): Int {
        return R.layout.dialog_show_medal
    }

    override fun bindView(v: View) {
        ImmersionBar.with(this).init()
        // Cancel is switched off on the dialog and also on the fragment's own flag, so that
        // DialogFragment does not re-enable it.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false

        // A MedalBean must be present under "data"; missing arguments or a missing bean throw here
        // because of the !! operators.
        bean = arguments!!.getParcelable("data")!!

        v.findViewById<TextView>(R.id.name_tv).text = bean.name
        // Medals without an SVGA animation show their static icon instead
        if (bean.svga.isNullOrEmpty()){
            ImageLoader.loadImage(requireContext(),bean.icon, v.findViewById(R.id.medal_iv))
        }else{
            ImageLoader.loadSvga(requireContext(),  v.findViewById(R.id.medal_iv),bean.svga)
        }
        var anim= AnimationUtils.loadAnimation(context, R.anim.anim_music_play)
        val lin= LinearInterpolator() //设定匀速运动
        anim.interpolator= lin
        v.findViewById<ImageView>(R.id.bg_anim_iv).startAnimation(anim)

        v.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            dismiss()
        }

    }

    /**
     * The window exists only once the dialog is created, so sizing is done in onStart: both
     * dimensions match the parent and the base class supplies the dim amount.
     */
    override fun onStart() {
        super.onStart()
        dialog!!.window!!.run {
            val lp = attributes
            lp.dimAmount =  getDimAmount()
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            attributes = lp
        }
    }
}
