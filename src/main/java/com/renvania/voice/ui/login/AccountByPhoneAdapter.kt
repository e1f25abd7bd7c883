/*
 * Binds AccountBean items into the item_account_by_phone row layout. Each row shows an icon for
 * the account type, a checked state, an avatar, a display id and a last-login label.
 */
package com.renvania.voice.ui.login

import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.AccountBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class AccountByPhoneAdapter : BaseQuickAdapter<AccountBean,BaseViewHolder>(R.layout.item_account_by_phone){
    override fun convert(helper: BaseViewHolder?, item: AccountBean?) {
        bindAccount(helper!!, item!!)
    }

    protected fun bindAccount(helper: BaseViewHolder, item: AccountBean) {
        // type 1 shows the WeChat icon and type 2 the iPhone icon; every other value, including 0
        // or an unknown code, falls back to the phone icon.
        when (item.type) {
            1 -> helper.itemView.findViewById<ImageView>(R.id.account_type_iv).setImageResource(R.drawable.icon_login_account_for_wechat)
            2 -> helper.itemView.findViewById<ImageView>(R.id.account_type_iv).setImageResource(R.drawable.icon_login_account_for_iphone)
            else -> helper.itemView.findViewById<ImageView>(R.id.account_type_iv).setImageResource(R.drawable.icon_login_account_for_phone)
        }
        helper.itemView.findViewById<CheckedTextView>(R.id.check_tv).isChecked = item.isChecked
        ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById(R.id.face_iv))
        // A good_number of 0 means there is none, so the row shows user_id; a good_number of 8888
        // would show "8888" instead.
        helper.itemView.findViewById<TextView>(R.id.user_id_tv).text = if (item.good_number == 0) item.user_id else item.good_number.toString()
        // The same CheckedTextView carries both isChecked and this text, which is set only when
        // last_login equals exactly 1.
        helper.itemView.findViewById<CheckedTextView>(R.id.check_tv).text = if (item.last_login == 1) "上次登录" else ""
    }
}
