/*
 * A dialog listing every chest reward as one text line per reward, with a confirm button that
 * closes it.
 */
package com.renvania.gift

import android.view.View
import android.widget.TextView
import com.renvania.base.bean.ChestGiftBean
import com.renvania.base.core.dialog.BaseDialogFragment

/** 宝箱开出的礼物：每行一位收礼人与开出的礼物 */
class ChestRecordDialog(private val data: HashMap<Int, MutableList<ChestGiftBean.RewardBean>> = HashMap()) : BaseDialogFragment() {

    override fun getLayoutRes() = R.layout.gift_dialog_chest_record

    override fun bindView(v: View) {
        // Map keys are ignored. All value lists are merged in HashMap iteration order, so lists of
        // 2 and 1 rewards give three lines, each in the form "name 获得 gift xN".
        v.findViewById<TextView>(R.id.record_tv).text = data.values.flatten()
            .joinToString("\n") { "${it.nickname} 获得 ${it.name} x${it.gift_num}" }
        v.findViewById<TextView>(R.id.tv_sure).setOnClickListener { dismiss() }
    }
}
