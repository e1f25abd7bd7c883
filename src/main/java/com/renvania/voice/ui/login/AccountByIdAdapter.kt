/*
 * Binds AccountBean items into the item_account_by_id row layout for a BaseQuickAdapter list. Each
 * row shows either an empty slot or an account with avatar, optional delete control and a nickname
 * that appears only when the item is selected.
 */
package com.renvania.voice.ui.login

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.AccountBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class AccountByIdAdapter : BaseQuickAdapter<AccountBean,BaseViewHolder>(R.layout.item_account_by_id){

    override fun convert(helper: BaseViewHolder?, item: AccountBean?) {
        bindAccount(helper!!, item!!)
    }

    protected fun bindAccount(helper: BaseViewHolder, item: AccountBean) {
        // Rows are recycled, so the empty-id branch resets the delete view, avatar and nickname
        // itself rather than leaving values from an earlier account; a null or "" user_id both
        // take this branch.
        if (item.user_id.isNullOrEmpty()) {
            helper.itemView.findViewById<ImageView>(R.id.delete_tv).visibility = View.GONE
            helper.itemView.findViewById<ImageView>(R.id.face_iv).setImageResource(R.drawable.common_avter_placeholder)
            helper.itemView.findViewById<TextView>(R.id.nick_tv).text = ""
        } else {
            helper.itemView.findViewById<ImageView>(R.id.delete_tv).visibility = if (item.isShowDelete) View.VISIBLE else View.GONE
            // Registering the delete view as a child click lets the adapter's item-child-click
            // listener receive taps on it.
            helper.addOnClickListener(com.renvania.room.R.id.delete_tv)
            ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv), R.drawable.common_avter_placeholder)
            // Only the selected account shows its nickname; every other row gets an empty string.
            helper.itemView.findViewById<TextView>(R.id.nick_tv).text = if (item.isSelected) item.nickname else ""
        }
    }
}
