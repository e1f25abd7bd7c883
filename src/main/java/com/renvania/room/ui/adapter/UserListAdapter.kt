/*
 * Shows a list of UserInfo owned by the caller, one row each with avatar, nickname and ID, and
 * passes taps back to a WordClickListener. Holder finds the three views once. onBindViewHolder
 * fills them and sets click and long-click handlers for that row's user. The adapter only reads
 * the list by position and size, so changes made elsewhere appear only after the owner notifies
 * it.
 */
package com.renvania.room.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.UserInfo
import com.renvania.base.util.ImageLoader
import com.renvania.room.R
import com.renvania.room.ui.callback.WordClickListener

/**
 * 房间用户列表：头像、昵称、ID，点一行打开其名片
 */
class UserListAdapter(
    private val data: ArrayList<UserInfo>,
    private val listener: WordClickListener,
    private val context: Context
) : RecyclerView.Adapter<UserListAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val face: ImageView = view.findViewById(R.id.face_iv)
        val nick: TextView = view.findViewById(R.id.nick_tv)
        val id: TextView = view.findViewById(R.id.id_tv)
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.room_item_room_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = data[position]
        ImageLoader.loadAvatar(context, user.face, holder.face, R.drawable.common_avter_placeholder)
        holder.nick.text = user.nickname
        // A good_number above zero replaces user_id. For example, good_number 8888 with user_id
        // 123 shows "ID:8888", while 0 or a negative value shows "ID:123".
        holder.id.text = "ID:${if (user.good_number > 0) user.good_number else user.user_id}"
        holder.itemView.setOnClickListener { listener.onUserItemClick(it, user) }
        holder.itemView.setOnLongClickListener {
            listener.onUserItemLongClick(user)
            // Returning true consumes the long click, so no plain click follows it.
            true
        }
    }
}
