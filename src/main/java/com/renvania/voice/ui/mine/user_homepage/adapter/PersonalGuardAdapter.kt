/*
 * Binds each UserInfo to a guard list row, filling the avatar, nickname, grade text, gender view,
 * official badge, ID line and medal. The ID line shows good_number with a leading drawable when it
 * is nonzero, and otherwise shows user_id with no drawable. Tapping the avatar routes to the user
 * homepage through ARouter.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.ImageLoader
import com.renvania.base.widget.SexView
import com.renvania.voice.R

class PersonalGuardAdapter(data: List<UserInfo>) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_personal_guard, data) {
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader.loadImage(helper.itemView.context, item.face, helper.getView(R.id.face_iv))
        helper.itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
        helper.itemView.findViewById<TextView>(R.id.time_tv).text = item.grade_info
        // A gender of exactly 1 selects the SexView; any other value, including 0, leaves it
        // unselected.
        helper.itemView.findViewById<SexView>(R.id.user_age).setSeleted(item.gender == 1)

        // The badge shows only when official_type is exactly 1; GONE removes it from the layout so
        // it takes no space.
        helper.itemView.findViewById<ImageView>(R.id.official_tv).visibility = if (item.official_type == 1) View.VISIBLE else View.GONE

        if (item.good_number == 0) {
            // The drawable is cleared explicitly because rows are recycled; a row that earlier
            // showed a good number would otherwise keep its icon.
            helper.itemView.findViewById<TextView>(R.id.id_tv)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            helper.itemView.findViewById<TextView>(R.id.id_tv)
                    .text = Html.fromHtml("<b><i>ID:</i></b>" + item.user_id)
        } else {
            helper.itemView.findViewById<TextView>(R.id.id_tv)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_user_icon_liang, 0, 0, 0)
            helper.itemView.findViewById<TextView>(R.id.id_tv)
                    .text = Html.fromHtml("<b><i>ID:</i></b>" + item.good_number)
        }
        ImageLoader.loadIcon(helper.itemView.context, item.medal, helper.itemView.findViewById(R.id.medal_iv))

        // The listener is reset on each bind so the click uses this row's current item.
        helper.getView<ImageView>(R.id.face_iv).setOnClickListener{
            openUserHomepage(item, it)
        }
    }

    // 跳转页面
    private fun openUserHomepage(item: UserInfo, view: View) {
        ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", item.user_id.toString())
                .navigation()
    }
}
