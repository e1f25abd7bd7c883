/*
 * Backs a RecyclerView of visitor or footprint users from one private list. setData replaces the
 * list and addData appends to it, each followed by a full refresh. Each bound row shows the user's
 * avatar, nickname and signature, and a click opens that user's home page through ARouter.
 */
package com.renvania.voice.ui.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.CallOnBean
import com.renvania.base.util.ImageLoader
import com.renvania.voice.R

/**
 * 访客与足迹：头像、昵称、签名，点击进入其主页
 */
class CallOnUserAdapter(private val context: Context?) : RecyclerView.Adapter<CallOnUserAdapter.Holder>() {

    /**
     * This list is the only source for getItemCount and onBindViewHolder, and outside code changes
     * it only through setData or addData.
     */
    private val list = mutableListOf<CallOnBean>()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Clearing and then delegating to addData yields exactly one notifyDataSetChanged per call,
     * which suits a refresh or a first page.
     */
    fun setData(data: List<CallOnBean>) {
        list.clear()
        addData(data)
    }

    fun addData(data: List<CallOnBean>) {
        list.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_friend, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = list[position]
        holder.itemView.findViewById<TextView>(R.id.nick_tv).text = bean.nickname
        holder.itemView.findViewById<TextView>(R.id.signature_tv).text = bean.signature
        ImageLoader.loadAvatar(holder.itemView.context, bean.face, holder.itemView.findViewById<ImageView>(R.id.face_iv))
        holder.itemView.setOnClickListener {
            // Navigates with the constructor's nullable context rather than the row's, passing
            // bean.user_id as the user_id extra.
            ARouter.getInstance().build("/app/userhomepage").withString("user_id", bean.user_id).navigation(context)
        }
    }

    override fun getItemCount() = list.size
}
