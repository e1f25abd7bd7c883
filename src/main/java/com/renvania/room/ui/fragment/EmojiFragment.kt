/*
 * Shows one emoji page in a four-column grid; the page arrives as JSON in the fragment arguments,
 * and a tap sends that emoji to the room and then dismisses the parent dialog.
 */
package com.renvania.room.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.BaseFragment
import com.renvania.imkit.ui.adapter.EmojiAdapter
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * 房间表情面板的一页：点一个表情发到房间，并关闭表情面板
 */
class EmojiFragment : BaseFragment() {

    companion object {
        fun newInstance(page: List<EmojiItemBean>) = EmojiFragment().apply {
            // Gson stores the list as a string under "page", the same key that initView parses
            // back.
            arguments = Bundle().apply { putString("page", Gson().toJson(page)) }
        }
    }

    override fun getLayoutId() = R.layout.chatting_fragment_c2c_emoji

    override fun initView(view: View) {
        val page: List<EmojiItemBean> = Gson().fromJson(requireArguments().getString("page"),
            object : TypeToken<List<EmojiItemBean>>() {}.type)
        val emojiRv = view.findViewById<RecyclerView>(R.id.emoji_rv)
        emojiRv.layoutManager = GridLayoutManager(mContext, 4)
        emojiRv.adapter = EmojiAdapter(page).apply {
            setOnItemClickListener { gif ->
                val emoji = page.first { it.emoji_gif == gif }
                // Type 0 goes out as a plain EMOJI message to the current room; any other type
                // goes through sendGameResult.
                if (emoji.type != 0) ChatRoomManager.sendGameResult(emoji)
                else ChatRoomManager.sendMsgToUser(MsgType.EMOJI, "", ChatRoomManager.getRoomId(), emoji = emoji)
                (parentFragment as? DialogFragment)?.dismiss()
            }
        }
    }
}
