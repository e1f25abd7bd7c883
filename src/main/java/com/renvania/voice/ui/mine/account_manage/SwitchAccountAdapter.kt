/*
 * Fills each row of the switch-account list from an AccountBean: avatar, nickname, ID,
 * account-type icon and a current-account marker. BaseQuickAdapter calls convert for each row it
 * binds, and convert passes the work to bindAccountItem.
 */
package com.renvania.voice.ui.mine.account_manage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.AccountBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

/**
 * 切换账号
 */
class SwitchAccountAdapter : BaseQuickAdapter<AccountBean, BaseViewHolder>(R.layout.item_switch_account) {
    override fun convert(helper: BaseViewHolder, item: AccountBean) {
        bindAccountItem(helper, item)
    }

    protected fun bindAccountItem(helper: BaseViewHolder, item: AccountBean) {
        val context = helper.itemView.context
        ImageLoader.loadImage(context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // For user_id 1234 this shows "ID 1234".
        helper.itemView.findViewById<TextView>(R.id.id_tv).text = "ID ${item.user_id}"
        // 1: WeChat, 2: Apple, otherwise phone
        when (item.type) {
            // Every branch sets an image, so a recycled row never keeps the previous item's icon;
            // type 0 or 3 falls to the phone icon.
            1 -> helper.itemView.findViewById<ImageView>(R.id.account_type_iv).setImageResource(R.drawable.icon_login_account_for_wechat)
            2 -> helper.itemView.findViewById<ImageView>(R.id.account_type_iv).setImageResource(R.drawable.icon_login_account_for_iphone)
            else -> helper.itemView.findViewById<ImageView>(R.id.account_type_iv).setImageResource(R.drawable.icon_login_account_for_phone)
        }
        // Only last_login == 1 shows the marker. GONE also removes its space from the layout and
        // hides any marker left on a recycled row.
        helper.itemView.findViewById<TextView>(R.id.current_account_tv).visibility =
            if (item.last_login == 1) View.VISIBLE else View.GONE
    }
}
