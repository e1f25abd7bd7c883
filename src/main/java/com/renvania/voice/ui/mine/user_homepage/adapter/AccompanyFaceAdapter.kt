/*
 * Fills item_accompany_face rows from a list of FaceBean given at construction, and convert hands
 * each row to bindFace. A bean with a null or empty face becomes an empty slot with a fixed add
 * icon and label. Any other bean shows its avatar, name and medal.
 */
package com.renvania.voice.ui.mine.user_homepage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.FaceBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

class AccompanyFaceAdapter(data: List<FaceBean>) : BaseQuickAdapter<FaceBean,BaseViewHolder>(R.layout.item_accompany_face, data) {
    override fun convert(helper: BaseViewHolder, item: FaceBean) {
        bindFace(helper,item)
    }

    protected fun bindFace(helper: BaseViewHolder,item: FaceBean){
        if (item.face.isNullOrEmpty()){
            helper.itemView.findViewById<ImageView>(R.id.face_iv).setImageResource(R.drawable.icon_home_icon_guard_add)
            helper.itemView.findViewById<TextView>(R.id.name_tv).text = "虚位以待"
            helper.itemView.findViewById<ImageView>(R.id.medal_iv).visibility = View.GONE
        }else{
            // Set back to visible because a recycled row may still carry GONE from an earlier
            // empty slot.
            helper.itemView.findViewById<ImageView>(R.id.medal_iv).visibility = View.VISIBLE
            ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.findViewById<ImageView>(R.id.face_iv))
            helper.itemView.findViewById<TextView>(R.id.name_tv).text = item.name
            ImageLoader.loadImage(helper.itemView.context, item.medal, helper.itemView.findViewById<ImageView>(R.id.medal_iv))
        }
    }

}
