/*
 * Fills user cards from the given list. convert delegates to bindUserCard, which registers four
 * child views for the adapter's item-child click events and mirrors the item's isPlay flag in the
 * voice controls. It then fills the profile text and toggles the online, in-room and follow views.
 * Playback state lives only in the items, so the views change only when an item is rebound.
 */
package com.renvania.voice.ui.main.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.UserCardListBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R
import kotlinx.android.synthetic.main.item_user_card.view.*

class HomeUserCardAdapter(data: List<UserCardListBean.ListBean>):
    BaseQuickAdapter<UserCardListBean.ListBean, BaseViewHolder>(R.layout.item_user_card,data) {

    override fun convert(helper: BaseViewHolder, item: UserCardListBean.ListBean) {
        bindUserCard(helper, item)
    }

    protected fun bindUserCard(helper: BaseViewHolder, item: UserCardListBean.ListBean) {

        // Taps on these children reach whatever item-child click listener is set on the adapter;
        // this class does not handle them itself.
        helper.addOnClickListener(R.id.switch_iv, R.id.say_hi_iv, R.id.header_voice_status_iv, R.id.follow_tv)

        helper.itemView.header_voice_status_iv.isSelected = item.isPlay
        helper.itemView.voice_needle_iv.setPlaying(item.isPlay)
        // The rotation runs while isPlay is true and is cleared otherwise, so a recycled row never
        // keeps spinning for an item that is not playing.
        if (item.isPlay){
            val operatingAnim = AnimationUtils.loadAnimation(helper.itemView.context, R.anim.anim_music_play)
            operatingAnim.interpolator= LinearInterpolator()
            helper.itemView.voice_iv.startAnimation(operatingAnim)
        }else
            helper.itemView.voice_iv.clearAnimation()

        helper.itemView.nick_tv.text = item.nickname
        // Only on_state 2 shows the online marker; any other value hides it.
        helper.itemView.online_tv.visibility = if (item.on_state == 2) View.VISIBLE else View.GONE
        // gender 1 is passed as true and any other value as false.
        helper.itemView.user_age_tv.setAgeAndSelected(item.gender == 1, item.age)
        // A null or empty city falls back to fixed placeholder text, so the view never shows
        // blank.
        helper.itemView.city_tv.run { text = if (item.city.isNullOrEmpty()){ "你的心里"}else item.city }
        helper.itemView.constellation_tv.text = item.constellation
        helper.itemView.signature_tv.text = item.signature
        helper.itemView.in_room_tv.visibility = if (item.room_id == 0) View.GONE else View.VISIBLE
        // The follow button shows unless is_follow equals 1. Values such as 0 or 2 show it.
        helper.itemView.follow_tv.visibility = if (item.is_follow != 1) View.VISIBLE else View.GONE
        ImageLoader.loadImage(helper.itemView.context, item.face, helper.itemView.user_header_iv)
    }

}
