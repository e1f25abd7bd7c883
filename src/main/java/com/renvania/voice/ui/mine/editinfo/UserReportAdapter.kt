/*
 * Shows a list of ReportBean options as rounded, outlined text chips whose look depends on each
 * item's isSelect flag. Selected items get darker text, a light fill and a colored stroke.
 * Unselected items get lighter text, a gray stroke and no fill. A full bind goes through the base
 * adapter into convert, which sets both style and text. A bind that carries payloads only restyles
 * the chip, so a caller that flips isSelect and notifies with a payload changes the highlight
 * without rebinding the text.
 */
package com.renvania.voice.ui.mine.editinfo

import android.graphics.Color
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.bean.ReportBean
import com.renvania.voice.R

class UserReportAdapter : BaseQuickAdapter<ReportBean, BaseViewHolder>(R.layout.item_user_report) {


    /**
     * Both branches set the text color and replace the whole background, because recycled views
     * would otherwise keep the style of the item they showed before.
     */
    override fun convert(helper: BaseViewHolder, item: ReportBean) {
        if (item.isSelect) {
            helper.itemView.findViewById<TextView>(R.id.report_type_tv).setTextColor(Color.parseColor("#111111"))
            helper.itemView.findViewById<TextView>(R.id.report_type_tv).setBackground(DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(25f).toFloat())
                .setSolidColor(Color.parseColor("#E6FEFF"))
                .setStrokeColor(Color.parseColor("#1CB4BC"))
                .setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                .build())
        } else {
            helper.itemView.findViewById<TextView>(R.id.report_type_tv).setTextColor(Color.parseColor("#333333"))
            // No solid color is set here, unlike the selected branch.
            helper.itemView.findViewById<TextView>(R.id.report_type_tv).setBackground(DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(25f).toFloat())
                .setStrokeColor(Color.parseColor("#979797"))
                .setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                .build())
        }
        // The label is set on every full bind whatever the selection state, so content changes
        // show only through this path.
        helper.itemView.findViewById<TextView>(R.id.report_type_tv).setText(item.content)


    }


    /**
     * This is the partial-bind entry that RecyclerView uses when an item change carries payloads;
     * the contents of the payload list are never read, only whether it is empty.
     */
    override fun onBindViewHolder(helper: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // 判断如果没有更新数据的话
        if (payloads.isEmpty()) {

            // With no payloads the base adapter does a normal bind, which ends in convert.
            super.onBindViewHolder(helper, position, payloads)
        }else{
            // The item is read fresh from getData() at this position, so isSelect must already be
            // updated in the list before notifying; the label is left as it was.
            if (getData().get(position).isSelect) {
                helper.itemView.findViewById<TextView>(R.id.report_type_tv).setTextColor(Color.parseColor("#111111"))
                helper.itemView.findViewById<TextView>(R.id.report_type_tv).setBackground(DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(25f).toFloat())
                    .setSolidColor(Color.parseColor("#E6FEFF"))
                    .setStrokeColor(Color.parseColor("#1CB4BC"))
                    .setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                    .build())
            } else {
                helper.itemView.findViewById<TextView>(R.id.report_type_tv).setTextColor(Color.parseColor("#333333"))
                helper.itemView.findViewById<TextView>(R.id.report_type_tv).setBackground(DrawableCreator.Builder()
                    .setCornersRadius(SizeUtils.dp2px(25f).toFloat())
                    .setStrokeColor(Color.parseColor("#979797"))
                    .setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                    .build())
            }
        }

    }


}
