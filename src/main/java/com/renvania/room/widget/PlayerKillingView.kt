/*
 * Stays hidden until showPk stores a PK and names the other room. refreshByTime then turns the
 * PK's end time and the server clock into mm:ss, and once the time has run out it clears the PK
 * and hides the view.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.bean.PKDetailBean
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * 跨房PK：对方房间与剩余时间，每秒刷新，时间到收起
 */
class PlayerKillingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var pkInfo: PKDetailBean? = null

    init {
        View.inflate(context, R.layout.room_view_player_killing, this)
        visibility = View.GONE
    }

    fun showPk(pk: PKDetailBean) {
        pkInfo = pk
        // The peer is whichever side is not the current room: the invitee when this room invited,
        // otherwise the inviter.
        val peer = if (pk.inviter.room_id == ChatRoomManager.getRoomId()) pk.invitee else pk.inviter
        findViewById<TextView>(R.id.pk_room_tv).text = "与「${peer.name}」PK中"
        visibility = View.VISIBLE
        refreshByTime()
    }

    fun refreshByTime() {
        val pk = pkInfo ?: return
        val left = pk.end_pk_time - ChatRoomManager.getServerCurrentTime()
        // Example: 125 seconds left shows "02:05" and 0 still shows "00:00"; below 0, later calls
        // return early until the next showPk.
        if (left < 0) {
            pkInfo = null
            visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.pk_time_tv).text = String.format("%02d:%02d", left / 60, left % 60)
    }
}
