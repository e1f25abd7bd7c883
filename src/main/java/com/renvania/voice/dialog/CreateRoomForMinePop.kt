/*
 * Drop-down popup for opening the user's own room, built and shown from the constructor. It
 * inflates the layout, hides either the party or the personal option when the local user already
 * has a room, shows itself under the anchor and wires the three options. Each option joins the
 * user's existing room if there is one, or else routes to /app/create_chat with type 1 (party), 0
 * (personal) or 2 (radio). Party and radio first require identity status 2, and otherwise offer
 * the identity screens. Each option closes the popup after it runs.
 */
package com.renvania.voice.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.core.RoomJoinCallback
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.ui.mine.identity_authentication.ExamineActivity
import com.renvania.voice.ui.mine.identity_authentication.IdentityAuthenticationActivity

/**
 * 创建房间弹窗
 */
class CreateRoomForMinePop(context: Context, parent: View) : PopupWindow(context) {

    init {

        init(context, parent)
    }

    private fun init(context: Context, parent: View) {
        val pop = View.inflate(context, R.layout.pop_create_room_for_mine, null)
        pop.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        contentView = pop
        width = LinearLayout.LayoutParams.WRAP_CONTENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true

        val user = UserManager.getLocalUser()
        // A room id that is empty or "0" counts as no room, so both options stay visible. With a
        // room, room_type 0 hides the party option and any other value hides the personal one. The
        // radio option is never hidden here.
        if (user != null && user.room_id.isNotEmpty() && user.room_id != "0") {//已有房间时隐藏另一类型的开房选项
            if (user.room_type == 0) {
                pop.findViewById<TextView>(R.id.create_party_tv).visibility = View.GONE
            } else {
                pop.findViewById<TextView>(R.id.create_person_tv).visibility = View.GONE
            }
        }

        // Shown directly under the anchor with no offset, so creating the object is enough to
        // display it.
        showAsDropDown(parent, 0, 0)
        //创建群
        pop.findViewById<TextView>(R.id.create_party_tv).setOnClickListener { view -> onCreatePartyClick(context, view) }
        //创建私人房
        pop.findViewById<TextView>(R.id.create_person_tv).setOnClickListener { view -> onCreatePersonClick(context, view) }

        //创建电台房间
        pop.findViewById<TextView>(R.id.create_radio_tv).setOnClickListener { view -> onCreateRadioClick(context, view) }
    }

    private fun onCreatePartyClick(context: Context, v: View) {//创建多人房
        if (UserManager.getLocalUser() != null) {
            // The local user is read again on each call, after the null check above; the same
            // empty-or-"0" room id test as in init decides between joining and creating.
            val roomId = UserManager.getLocalUser()!!.room_id
            if (!TextUtils.isEmpty(roomId) && roomId != "0") {
                // The popup is closed right after this call is made, without waiting for the join
                // result.
                ChatRoomManager.joinChat(context, roomId, object : RoomJoinCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(msg: String) {
                    }
                })
            } else {
                //为了安全考虑，创建房间前要进行实名认证
                if (UserManager.getLocalUser()!!.identify_status == 2) { // 已认证
                    // Only identify_status 2 may create a party room; type 1 goes to the create
                    // route as an int extra.
                    ARouter.getInstance().build("/app/create_chat").withInt("type", 1).navigation(context)
                } else {
                    // 弹框提醒进行实名认证
                    CommonDialog(context).setTitle("实名认证")
                            .setMessage("为确保资金安全，需身份认证后方可开房" as CharSequence)
                            .setNegativeButton("取消", null).setPositiveButton("去认证") { view -> openAuthentication(context, view) }.show()
                }
            }
        }
        dismiss()
    }

    private fun openAuthentication(context: Context, view: View) {
        // 如果你已经提交过实名认证，则在审核界面，否则在提交界面
        if (UserManager.getLocalUser()!!.identify_status == 0) { // 没有认证过
            context.startActivity(IdentityAuthenticationActivity.newIntent(context))
        } else { // 已经认证过
            context.startActivity(ExamineActivity.newIntent(context))
        }
    }

    private fun onCreatePersonClick(context: Context, v: View) {//创建私人房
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
                // Personal rooms skip the identity check, so with no room the user goes straight
                // to the create route with type 0.
                ARouter.getInstance().build("/app/create_chat").withInt("type", 0).navigation(context)
            }
        }
        dismiss()
    }

    private fun onCreateRadioClick(context: Context, v: View) {
        if (UserManager.getLocalUser() != null) {
            // Radio rooms use radio_room_id, which is separate from room_id, so the hiding in init
            // does not affect this option.
            val roomId = UserManager.getLocalUser()!!.radio_room_id
            if (!TextUtils.isEmpty(roomId) && roomId != "0") {
                ChatRoomManager.joinChat(context, roomId, object : RoomJoinCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(msg: String) {
                    }
                })
            } else {
                //创建电台房间实名认证
                if (UserManager.getLocalUser()!!.identify_status == 2) { // 已认证
                    ARouter.getInstance().build("/app/create_chat").withInt("type", 2).navigation(context)
                } else {
                    // 弹框提醒进行实名认证
                    val commonDialog = CommonDialog(context)
                    commonDialog.setTitle("实名认证")
                    commonDialog.setMessage("为确保资金安全，需身份认证后方可开房" as CharSequence)
                    // Here both buttons are bound to handlers that close the prompt themselves.
                    commonDialog.setNegativeButton("取消") { view -> onCancelAuthDialog(commonDialog, view) }
                    commonDialog.setPositiveButton("去认证") { view -> onConfirmAuthDialog(context, commonDialog, view) }
                    commonDialog.show()
                }
            }
        }
        dismiss()
    }

    private fun onCancelAuthDialog(commonDialog: CommonDialog, view: View) {
        commonDialog.dismiss()
    }

    /**
     * Same routing as openAuthentication, and it also closes the prompt after starting the screen.
     */
    private fun onConfirmAuthDialog(context: Context, commonDialog: CommonDialog, view: View) {
        // 如果你已经提交过实名认证，则在审核界面，否则在提交界面
        if (UserManager.getLocalUser()!!.identify_status == 0) { // 没有认证过
            context.startActivity(IdentityAuthenticationActivity.newIntent(context))
        } else { // 已经认证过
            context.startActivity(ExamineActivity.newIntent(context))
        }
        commonDialog.dismiss()
    }

}
