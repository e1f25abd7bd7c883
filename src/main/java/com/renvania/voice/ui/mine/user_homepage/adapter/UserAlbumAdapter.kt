/*
 * Loads each PreviewBean's URL into a rounded album thumbnail with a 13f corner radius.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.PreviewBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class UserAlbumAdapter : BaseQuickAdapter<PreviewBean, BaseViewHolder>(R.layout.item_user_album) {
    override fun convert(helper: BaseViewHolder, item: PreviewBean) {
        // A null or empty URL loads the local placeholder drawable instead of an image from a URL.
        if (item.getUrl().isNullOrEmpty()) {
            ImageLoader.loadRoundImage(helper.itemView.context, R.drawable.icon_user_info_updata_photo, helper.itemView.findViewById(R.id.album_iv), 13f)
        } else
            ImageLoader.loadRoundImage(helper.itemView.context, item.getUrl(), helper.itemView.findViewById(R.id.album_iv), 13f)
    }
}
