/*
 * Bottom dialog of actions on one room user: mic control, kick, view profile, manager role, and
 * cancel. bindView hides or relabels buttons from the target user's fields, from whether the
 * current user is the room host, and from the room type. It then wires each button to report its
 * OPERATE_ code to the listener and close the dialog. The listener is set through
 * setOnMicOperateClickListener, which returns the dialog for chaining; with no listener set, a tap
 * only closes the dialog.
 */
package com.renvania.room.ui.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager as RoomManager
import com.renvania.room.R

/**
 * Built with no argument, the dialog works on the fields of a default UserInfo().
 */
class UserOperateDialog(bean: UserInfo = UserInfo()) : BaseBottomDialog() {

    /**
     * The four codes are distinct, so one listener method can tell which button was tapped.
     */
    companion object {
        /**
         * 抱麦/抱下麦 操作指令
         */
        const val OPERATE_MIC_CTRL=3
        /**
         * 踢出房间操作指令
         */
        const val OPERATE_KICK=1
        /**
         * 查看资料操作
         */
        const val OPERATE_LOOK=2
        /**
         * 设为房管
         */
        const val OPERATE_MANAGER =4
    }

    private var onOperateClickListener: OnOperateClickListener?=null
    private var mUserInfo: UserInfo
    init {
        mUserInfo = bean
    }
    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_user_operate
    }

    override fun bindView(rootView: View) {
        // For the current user themselves, or a target with auth 2 or user_role 2, the mic, kick
        // and manager rows are hidden, leaving only view profile and cancel.
        if(mUserInfo.user_id==UserManager.AppConfigHolder.getUserId() || mUserInfo.auth==2 || mUserInfo.user_role==2){
            rootView.findViewById<LinearLayout>(R.id.up_layout).visibility=View.GONE
            rootView.findViewById<LinearLayout>(R.id.kick_layout).visibility=View.GONE
            rootView.findViewById<LinearLayout>(R.id.manager_layout).visibility=View.GONE
        }else{
            // The label uses the cancel form when the target already has auth 1 or user_role 1,
            // otherwise the set form; room type 2 selects the other pair of labels.
            if(RoomManager.isRoomHost()){//房主可以看到房管操作
                if(mUserInfo.auth==1 || mUserInfo.user_role==1){
                    rootView.findViewById<TextView>(R.id.manager_btn).setText( if (RoomManager.getRoomType()==2) "取消主持" else "取消管理")
                }else{
                    rootView.findViewById<TextView>(R.id.manager_btn).setText(if (RoomManager.getRoomType()==2) "设为主持" else "设为管理")
                }

                // A target with type 0 in a type-2 room has the mic button hidden. For any nonzero
                // type the label becomes the take-off-mic text.
                if(mUserInfo.type==0){
                    if(  RoomManager.getRoomType()==2){
                        rootView.findViewById<TextView>(R.id.up_btn).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.up_btn).setText("抱上麦")
                    }
                }else{
                    rootView.findViewById<TextView>(R.id.up_btn).setText( if (mUserInfo.type==0) "抱上麦" else "抱下麦")
                }
            }else{
                // Users who are not the host never see the manager row.
                rootView.findViewById<LinearLayout>(R.id.manager_layout).visibility=View.GONE
                if(mUserInfo.auth==1|| mUserInfo.user_role==1){//对方是管理不显示踢人功能
                    rootView.findViewById<LinearLayout>(R.id.kick_layout).visibility=View.GONE
                }
                // The mic button follows the same rule as in the host branch.
                if(mUserInfo.type==0){
                    if( RoomManager.getRoomType()==2){
                        rootView.findViewById<TextView>(R.id.up_btn).visibility = View.GONE
                        rootView.findViewById<TextView>(R.id.up_btn).setText("抱上麦")
                    }
                }else{
                    rootView.findViewById<TextView>(R.id.up_btn).setText( if (mUserInfo.type==0) "抱上麦" else "抱下麦")
                }

            }
        }
        // Each action button calls the listener, if one is set, before closing the dialog.
        rootView.findViewById<TextView>(R.id.up_btn).setOnClickListener {
            if ( onOperateClickListener!=null)onOperateClickListener!!.onOperateClick(OPERATE_MIC_CTRL)
            dismiss2()
        }
        rootView.findViewById<TextView>(R.id.kick_btn).setOnClickListener {
            if (onOperateClickListener!=null)onOperateClickListener!!.onOperateClick(OPERATE_KICK)
            dismiss2()
        }
        rootView.findViewById<TextView>(R.id.look_btn).setOnClickListener {
            if (onOperateClickListener!=null)onOperateClickListener!!.onOperateClick(OPERATE_LOOK)
            dismiss2()
        }
        rootView.findViewById<TextView>(R.id.manager_btn).setOnClickListener {
            if (onOperateClickListener!=null)onOperateClickListener!!.onOperateClick(OPERATE_MANAGER)
            dismiss2()
        }
        rootView.findViewById<TextView>(R.id.cancel_btn).setOnClickListener { dismiss2() }
    }

    /**
     * Returns this so the dialog can be created and configured in one expression, e.g.
     * UserOperateDialog(user).setOnMicOperateClickListener(l).
     */
    fun setOnMicOperateClickListener( onOperateClickListener: OnOperateClickListener):UserOperateDialog{
        this.onOperateClickListener=onOperateClickListener
        return this
    }

    /**
     * operateType is one of the OPERATE_ constants in the companion object.
     */
    interface OnOperateClickListener{
        fun onOperateClick( operateType:Int)
    }
}
