/*
 * Binds rank period tabs: each title shows its text, copies isSelect into the view's selected
 * state and takes a highlight colour only when it is selected.
 */
package com.renvania.voice.ui.main.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.TabTitleBean
import com.renvania.voice.R

/**
 * 榜单的周期标签；positionType 1 为贡献榜配色，其余为魅力榜配色
 */
class TabTitleAdapter(data: List<TabTitleBean>, private val positionType: Int) :
    BaseQuickAdapter<TabTitleBean, BaseViewHolder>(R.layout.main_item_tab_title, data) {

    override fun convert(helper: BaseViewHolder, item: TabTitleBean) {
        val title = helper.getView<TextView>(R.id.tv_title)
        title.text = item.title
        title.isSelected = item.isSelect
        // Example: positionType 1 with a selected item gives rank_tab_gx, positionType 0 gives
        // rank_tab_ml, and unselected items use rank_tab_normal either way.
        val selectedColor = if (positionType == 1) R.color.rank_tab_gx else R.color.rank_tab_ml
        title.setTextColor(ContextCompat.getColor(title.context, if (item.isSelect) selectedColor else R.color.rank_tab_normal))
    }
}
