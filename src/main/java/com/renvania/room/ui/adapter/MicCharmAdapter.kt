/*
 * Binds one charm entry per row, showing the avatar, the nickname, an ID in a LiangView and the
 * entry's value text. The adapter starts with no data, and convert casts each item to
 * MicCharmListBean.ListBean before binding.
 */
package com.renvania.room.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.MicCharmListBean
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.LiangView
import com.renvania.room.R

class MicCharmAdapter() :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mic_charm) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        bindItem(helper, item as MicCharmListBean.ListBean)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MicCharmListBean.ListBean) {
        ImageLoader.loadAvatar(
            helper.itemView.context,
            item.face,
            helper.itemView.findViewById(R.id.face_iv)
        )
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        // When good_number is 0, the user_id is shown with the flag false. Any other value, such
        // as 8888, is shown in its place with the flag true. Both cases use size 11f.
        if (item.good_number == 0) {
            helper.itemView.findViewById<LiangView>(R.id.user_id_tv)
                .showId(item.user_id.toString(), false, 11f)
        } else {
            helper.itemView.findViewById<LiangView>(R.id.user_id_tv)
                .showId(item.good_number.toString(), true, 11f)
        }

        helper.itemView.findViewById<TextView>(R.id.charm_tv).text = item.value

    }
}
