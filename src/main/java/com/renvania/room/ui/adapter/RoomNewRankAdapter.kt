/*
 * Binds RankBean entries to room_item_room_rank rows and labels each total by the type passed in.
 * The total is hidden for type 1 while ChatRoomManager reports a game in progress. Tapping an
 * avatar routes to the user homepage screen with that entry's user_id.
 */
package com.renvania.room.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.RankBean
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.NumberFormatter
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import java.util.ArrayList

/**
 * 房间魅力/贡献排行
 */
class RoomNewRankAdapter(data: ArrayList<RankBean>, private val type: Int) : BaseQuickAdapter<RankBean, BaseViewHolder>(R.layout.room_item_room_rank, data) {

    override fun convert(helper: BaseViewHolder, item: RankBean) {
        helper.run {
            itemView.findViewById<ImageView>(R.id.face_iv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.num_tv).visibility = View.VISIBLE
            // Numbering starts at 4, so position 0 shows 4 and position 5 shows 9; adapterPosition
            // also counts any header views, which would shift the number.
            itemView.findViewById<TextView>(R.id.num_tv).text = (adapterPosition + 4).toString()
            ImageLoader.loadImage(itemView.context, item.face, itemView.findViewById<ImageView>(R.id.face_iv))
            itemView.findViewById<TextView>(R.id.nick_tv).text = item.nickname
            // The total is hidden only for type 1 while ChatRoomManager.isGameInProgress() is
            // true. Every other case shows it.
            itemView.findViewById<TextView>(R.id.total_tv).visibility = if (type == 1 && ChatRoomManager.isGameInProgress()) View.GONE else View.VISIBLE
            // Type 0 gets the first prefix; any other type, including 1, gets the second.
            itemView.findViewById<TextView>(R.id.total_tv).text = (if (type == 0) "魅力值:" else "贡献值:") + NumberFormatter.format(item.nip)

            // The listener is replaced on each bind, so a recycled row always opens the entry it
            // currently shows.
            itemView.findViewById<ImageView>(R.id.face_iv).setOnClickListener {
                openUserHomepage(item, it)
            }
        }
    }
    private fun openUserHomepage(item: RankBean, it: View) {
        ARouter.getInstance().build("/app/userhomepage")
                .withString("user_id", item.user_id.toString()).navigation()
    }

}
