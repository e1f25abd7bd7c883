/*
 * Binds each points task row: icon, title, reward points, a progress counter and an action button.
 * The button's look depends on complete_status: 0 shows "前往" with a purple gradient, 1 shows "领取"
 * with an orange gradient plus the tip icon, and 2 shows "已完成" on a translucent solid fill. The
 * adapter decides no action itself. It registers the button as a child click target, so the screen
 * that owns the adapter must handle the tap and choose what to do from the item's status.
 */
package com.renvania.voice.ui.mine.sign_in

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.SignInfoBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class IntegralTaskAdapter : BaseQuickAdapter<SignInfoBean.TaskBean, BaseViewHolder>(R.layout.item_integral_task) {
    override fun convert(helper: BaseViewHolder, item: SignInfoBean.TaskBean) {
        helper.apply {
            ImageLoader.loadImage(itemView.context, item.icon, itemView.findViewById<ImageView>(R.id.icon_iv))
            itemView.findViewById<TextView>(R.id.title_tv).text = item.title
            itemView.findViewById<TextView>(R.id.coin_iv).text = item.integral.toString()
            // Progress is "done/required", so number 2 with condition 5 reads "2/5".
            itemView.findViewById<TextView>(R.id.require_tv).text = item.number.toString() + "/" + item.condition
            // Only statuses 0, 1 and 2 have a branch. Each branch sets both the tip icon's
            // visibility and the button, so a recycled row takes on the current item's state.
            when (item.complete_status) {
                0 -> {
                    itemView.findViewById<ImageView>(R.id.tip_iv).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.status_tv).apply {
                        text = "前往"
                        // A new pill background is built on every bind: a 30dp corner radius with
                        // a gradient at angle 0, which runs left to right.
                        background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                                .setGradientColor(Color.parseColor("#D18BFF"), Color.parseColor("#8470FF")).setGradientAngle(0)
                                .build()

                    }
                }
                1 -> {
                    // The tip icon is visible only in the claimable state. The other two branches
                    // hide it.
                    itemView.findViewById<ImageView>(R.id.tip_iv).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.status_tv).apply {
                        text = "领取"
                        background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                                .setGradientColor(Color.parseColor("#FDDE8C"), Color.parseColor("#FB9B40")).setGradientAngle(0)
                                .build()
                    }
                }
                2 -> {
                    itemView.findViewById<ImageView>(R.id.tip_iv).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.status_tv).apply {
                        text = "已完成"
                        background = DrawableCreator.Builder().setCornersRadius(SizeUtils.dp2px(30f).toFloat())
                                .setSolidColor(Color.parseColor("#66957DFC"))
                                .build()

                    }
                }
            }
            // Taps on status_tv go to the adapter's child-click listener for every status,
            // including completed tasks.
            addOnClickListener(R.id.status_tv)
        }


    }
}
