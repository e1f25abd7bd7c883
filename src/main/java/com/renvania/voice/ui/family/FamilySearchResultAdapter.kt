/*
 * Binds each family search result to a row showing icon, member count, family name and nickname.
 * Tapping a row opens FamilyCenterActivity for that family, and FamilySearchActivity fills the
 * adapter through setNewData and addData.
 */
package com.renvania.voice.ui.family

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FamilyBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class FamilySearchResultAdapter :
    BaseQuickAdapter<FamilyBean.ListBean, BaseViewHolder>(R.layout.item_family_search_result) {

    override fun convert(helper: BaseViewHolder, item: FamilyBean.ListBean) {
        val context = helper.itemView.context
        ImageLoader.loadImage(context, item.icon, helper.itemView.findViewById(R.id.user_icon))
        // toString makes the view show the member value as text.
        helper.itemView.findViewById<TextView>(R.id.people_num_tv).text = item.member.toString()
        helper.itemView.findViewById<TextView>(R.id.tv_family_name).text = item.family_name
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.nickname

        // The listener is set again on every bind, so a recycled row opens the family it now
        // shows.
        helper.itemView.setOnClickListener { onItemClick(helper, item) }
    }

    private fun onItemClick(helper: BaseViewHolder, item: FamilyBean.ListBean) {
        val context = helper.itemView.context
        FamilyCenterActivity.start(context, item.family_id.toString())
    }
}
