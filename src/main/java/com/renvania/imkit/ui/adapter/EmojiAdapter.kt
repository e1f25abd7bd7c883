/*
 * Page adapter that loads each emoji's emoji_gif image and hands that same string to a click
 * callback.
 */
package com.renvania.imkit.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.util.ImageLoader
import com.renvania.imkit.R

/**
 * 一页表情，点一个回调它的图片地址
 */
class EmojiAdapter(private val items: List<EmojiItemBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional; while it is null, taps do nothing.
     */
    private var listener: ((String) -> Unit)? = null

    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    /**
     * A plain holder; its views are looked up again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_emoji, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val emoji = items[position].emoji_gif
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_emoji)
        ImageLoader.loadImage(image.context, emoji, image)
        // The callback is read at tap time, so one set after binding still works. Rebinding a
        // recycled view replaces the handler with the new item's string.
        image.setOnClickListener { listener?.invoke(emoji) }
    }

    override fun getItemCount() = items.size
}
