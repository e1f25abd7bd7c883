/*
 * Keeps its own copy of room messages and draws each one as the sender's nickname over either a
 * text line or a game-result image. setData replaces the whole copy and redraws everything, while
 * addData appends one message and announces only that insertion. At bind time,
 * ChatRoomManager.gameResultRes chooses between text and image. Nickname taps go to the listener,
 * and a red packet's text opens RedPacketLuckRankDialog.
 */
package com.renvania.room.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.MsgType
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.callback.WordClickListener
import com.renvania.room.ui.dialog.RedPacketLuckRankDialog

/**
 * 房间消息列表：聊天、进房、上下麦与礼物等消息，点发送者的昵称打开其名片，点红包看谁领了
 */
class WordListAdapter(private val listener: WordClickListener) : RecyclerView.Adapter<WordListAdapter.Holder>() {

    /**
     * Owned by the adapter. setData copies callers' lists into it, so later edits to those lists
     * do not reach it.
     */
    private val data = ArrayList<MsgBean>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val nick: TextView = view.findViewById(R.id.nick_tv)
        val word: TextView = view.findViewById(R.id.word_tv)
        val result: ImageView = view.findViewById(R.id.result_iv)
    }

    fun setData(list: List<MsgBean>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(bean: MsgBean) {
        data.add(bean)
        // The new item's index is the last one, so only that row is bound instead of the whole
        // list.
        notifyItemInserted(data.size - 1)
    }

    /**
     * Returns the adapter's live list itself, read-only through this type.
     */
    fun getData(): List<MsgBean> = data

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.room_item_word, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = data[position]
        holder.nick.text = bean.from_obj.nickname
        holder.word.text = when (bean.msg_type) {
            MsgType.RED_PACKET -> "发了一个红包，点击查看领取详情"
            else -> bean.content
        }
        // 骰子、纸牌：显示摇出的点数图
        val result = ChatRoomManager.gameResultRes(bean)
        // Exactly one of word and result is visible: a non-null drawable id hides the text and
        // shows the image.
        holder.word.visibility = if (result == null) View.VISIBLE else View.GONE
        holder.result.visibility = if (result == null) View.GONE else View.VISIBLE
        result?.let { holder.result.setImageResource(it) }
        holder.nick.setOnClickListener {
            // Senders with user_id 0 or below get no card; the tap is ignored.
            if (bean.from_obj.user_id > 0) listener.onUserItemClick(it, bean.from_obj)
        }
        // Passing null clears a red-packet handler left on a recycled holder, so ordinary messages
        // are not clickable.
        holder.word.setOnClickListener(if (bean.msg_type != MsgType.RED_PACKET) null else View.OnClickListener {
            // The dialog goes on the child manager of the fragment that hosts this list, which is
            // found from the tapped view.
            RedPacketLuckRankDialog(it.context, bean.content, bean.from_obj.face, bean.from_obj.nickname)
                .show(FragmentManager.findFragment<Fragment>(it).childFragmentManager)
        })
    }
}
