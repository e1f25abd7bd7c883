/*
 * Inflates the drawer's six action views and reports a tap to the single registered listener as a
 * numeric type, which is the action's place in the id list plus one. operate fires the same
 * callback from code, and refresh shows the close action only to the room host.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.renvania.room.ChatRoomManager
import com.renvania.room.R

/**
 * 房间页右侧的抽屉：关闭房间（仅房主）、退出房间、最小化、举报房间、进房记录、礼物记录
 */
class RoomDrawerView : LinearLayout {

    interface OperateListener {
        /** 1 关闭房间，2 退出房间，3 最小化，4 举报，5 进房记录，6 礼物记录 */
        fun onOperateClick(type: Int)
    }

    private var listener: OperateListener? = null
    private lateinit var closeView: View

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.room_view_drawer, this, true)
        closeView = findViewById(R.id.close_room_tv)
        // Order matters: close_room_tv is 1 through gift_history_tv 6, matching the
        // OperateListener codes.
        listOf(R.id.close_room_tv, R.id.leave_room_tv, R.id.min_room_tv, R.id.report_room_tv, R.id.into_record_tv,
            R.id.gift_history_tv).forEachIndexed { i, id ->
            findViewById<View>(id).setOnClickListener { listener?.onOperateClick(i + 1) }
        }
    }

    fun setDrawerOperateListener(listener: OperateListener) {
        this.listener = listener
    }

    /**
     * Does nothing and returns null while no listener is set.
     */
    fun operate(type: Int) = listener?.onOperateClick(type)

    /** 房主才能关闭房间 */
    fun refresh() {
        // Until the first refresh, the close view keeps whatever visibility the layout gives it.
        closeView.visibility = if (ChatRoomManager.isRoomHost()) View.VISIBLE else View.GONE
    }
}
