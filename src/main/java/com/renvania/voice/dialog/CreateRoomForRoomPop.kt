/*
 * Builds and shows a drop-down menu next to an anchor that lets the user pick a party, personal or
 * radio room. A tap either joins the room the user already owns or goes to room creation. All
 * setup runs in the constructor: inflate and measure, hide one of the first two choices when a
 * room exists, position via showAsDropDown, then attach listeners. Listeners look up the local
 * user again when tapped, so they act on current room ids and identify_status, and each one closes
 * the popup at the end.
 */
package com.renvania.voice.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.util.UserManager
import com.renvania.base.util.DensityUtil
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.ui.mine.identity_authentication.ExamineActivity
import com.renvania.voice.ui.mine.identity_authentication.IdentityAuthenticationActivity

/**
 * Construction alone shows the popup. The x offset uses parent.width, which is 0 before layout, so
 * a 120px popup would then start 120px left of the anchor.
 */
class CreateRoomForRoomPop(context: Context, parent: View) : PopupWindow(context) {

    init {
        setupAndShow(context, parent)
    }

    private fun setupAndShow(context: Context, view: View) {
        val contentView = View.inflate(context, R.layout.pop_create_room, null)
        // A 0, 0 measure spec is UNSPECIFIED, so the content reports its natural width, which the
        // offsets need before the popup is shown.
        contentView.measure(0, 0)
        setContentView(contentView)
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // With no background set, PopupWindow on older Android versions ignores outside touches. A
        // fully transparent drawable meets that need without changing the layout's appearance.
        setBackgroundDrawable(ColorDrawable(0x00000000))
        isOutsideTouchable = true

        val userInfoBean = UserManager.getLocalUser()
        userInfoBean?.run {
            // room_id serves both party and personal rooms, so the choice that room_type does not
            // match is hidden: room_type 0 hides party, and any other value hides personal. An
            // empty room_id or "0" hides nothing.
            if (this.room_id.isNullOrEmpty().not() && this.room_id != "0") {
                // 创建过房间不可再创建
                if (this.room_type == 0) {
                    contentView.findViewById<TextView>(R.id.create_party_tv).visibility = View.GONE
                } else {
                    contentView.findViewById<TextView>(R.id.create_person_tv).visibility = View.GONE
                }
            }
        }

        // 已有房间时横向偏移为宽度的1.7倍，否则为1.5倍
        if (UserManager.getLocalUser() != null) {
            val bean = UserManager.getLocalUser()!!
            // A room_id of "0" counts as no room here too, so it uses 1.5. Example: anchor 100px, popup 120px gives
            // an offset of 50px, against 30px with 1.5. The -10dp overlaps the anchor upward.
            if (bean.room_id.isNullOrEmpty().not() && bean.room_id != "0") {
                showAsDropDown(
                    view,
                    (1.7 * view.width - contentView.measuredWidth).toInt(),
                    -DensityUtil.dp2px(context, 10.0f)
                )
            } else {
                showAsDropDown(
                    view,
                    (1.5 * view.width - contentView.measuredWidth).toInt(),
                    -DensityUtil.dp2px(context, 10.0f)
                )
            }
        } else {
            showAsDropDown(
                view,
                (1.5 * view.width - contentView.measuredWidth).toInt(),
                -DensityUtil.dp2px(context, 10.0f)
            )
        }
        // The create_chat type is 1 for party, 0 for personal and 2 for radio.
        contentView.findViewById<TextView>(R.id.create_party_tv).setOnClickListener {
            onPartyClick(context, it)
        }

        contentView.findViewById<TextView>(R.id.create_person_tv).setOnClickListener {
            onPersonClick(context, it)
        }

        contentView.findViewById<TextView>(R.id.create_radio_tv).setOnClickListener {
            onRadioClick(context, it)
        }
    }

    /**
     * A non-empty room_id other than "0" is joined directly. Otherwise only identify_status 2 may
     * open creation, and any other status gets the real-name dialog. With no local user the method
     * just closes the popup.
     */
    private fun onPartyClick(context: Context, view: View) {
        if (UserManager.getLocalUser() != null) {
            val roomId = UserManager.getLocalUser()!!.room_id
            if (!TextUtils.isEmpty(roomId) && roomId != "0") {
                // The empty callbacks mean join success or failure is not acted on here, and
                // dismiss runs right after joinChat returns.
                ChatRoomManager.joinChat(context, roomId, object : RoomJoinCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(msg: String) {
                    }

                })
            } else {
                val bean = UserManager.getLocalUser()!!
                if (bean.identify_status == 2) {
                    ARouter.getInstance().build("/app/create_chat")
                        .withInt("type", 1).navigation(context)
                } else {
                    CommonDialog(context).apply{
                        setTitle("实名认证")
                        setMessage("为确保资金安全，需身份认证后方可开房")
                        setNegativeButton("取消") {
                            this.dismiss()
                        }
                        setPositiveButton("去认证") {
                            // The status is fetched fresh when the button is tapped, and the !!
                            // expects the user to still be present. Status 0 leads to
                            // IdentityAuthenticationActivity, and anything else to
                            // ExamineActivity.
                            val bean = UserManager.getLocalUser()!!
                            if (bean.identify_status == 0) {
                                context.startActivity(IdentityAuthenticationActivity.newIntent(context))
                            } else {
                                context.startActivity(ExamineActivity.newIntent(context))
                            }
                            this.dismiss()
                        }
                        show()
                    }
                }
            }
        }
        dismiss()
    }

    /**
     * Personal rooms skip identity checks: with no valid room_id, creation opens with type 0 for
     * any identify_status.
     */
    private fun onPersonClick(context: Context, view: View) {
        if (UserManager.getLocalUser() != null) {
            val roomId = UserManager.getLocalUser()!!.room_id
            if (!TextUtils.isEmpty(roomId) && roomId != "0") {
                ChatRoomManager.joinChat(context, roomId, object : RoomJoinCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(msg: String) {
                    }

                })
            } else {
                ARouter.getInstance().build("/app/create_chat")
                    .withInt("type", 0).navigation(context)
            }
        }
        dismiss()
    }

    /**
     * Uses radio_room_id rather than room_id, so owning a party or personal room does not block
     * radio. Creation requires identify_status 2, as with party.
     */
    private fun onRadioClick(context: Context, view: View) {
        if (UserManager.getLocalUser() != null) {
            val roomId = UserManager.getLocalUser()!!.radio_room_id
            if (!TextUtils.isEmpty(roomId) && roomId != "0") {
                ChatRoomManager.joinChat(context, roomId, object : RoomJoinCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(msg: String) {
                    }

                })
            } else {
                val bean = UserManager.getLocalUser()!!
                if (bean.identify_status == 2) {
                    ARouter.getInstance().build("/app/create_chat")
                        .withInt("type", 2).navigation(context)
                } else {
                    CommonDialog(context).apply{
                        setTitle("实名认证")
                        setMessage("为确保资金安全，需身份认证后方可开房")
                        setNegativeButton("取消") {
                            this.dismiss()
                        }
                        setPositiveButton("去认证") {
                            val bean = UserManager.getLocalUser()!!
                            if (bean.identify_status == 0) {
                                context.startActivity(IdentityAuthenticationActivity.newIntent(context))
                            } else {
                                context.startActivity(ExamineActivity.newIntent(context))
                            }
                            this.dismiss()
                        }
                        show()
                    }
                }
            }
        }
        // Runs after every branch, including a null user or a shown dialog, so the popup always
        // closes after a tap that returns normally.
        dismiss()
    }
}
