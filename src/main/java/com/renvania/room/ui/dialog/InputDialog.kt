/*
 * A bottom dialog for typing a chat message in a room, either freely, by tapping a preset phrase
 * in a horizontal list, or starting from an @mention of a user. The caller opens it through show,
 * which stores the PK flag, the target chat id and the mention prefix, and writes the prefix into
 * the input. Every send path ends in sendWordMsg. It routes the text to the room, and for a PK
 * player also to targetChatId, then clears the input, reports the text to the server and closes
 * the dialog. A CloseAllDialogBean event closes it while it is showing.
 */
package com.renvania.room.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.AppearBean
import com.renvania.base.bean.CloseAllDialogBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.core.ActivityHolder
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.SoftInputUtils
import com.renvania.base.util.ToastHelper
import com.renvania.base.widget.InputEditText
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.InputDialogAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InputDialog : BaseBottomDialog() {

    private lateinit var adpter: InputDialogAdapter
    private lateinit var wordRv: RecyclerView
    private lateinit var wordEdit: InputEditText
    private lateinit var sendBtn: TextView
    /**
     * Set only by show when a user is passed; together with a non-empty mPrefix it selects the
     * mention send path.
     */
    private var userInfo:UserInfo? = null
    private var isPkPlayer = false
    private var mPrefix = ""
    private var targetChatId = ""

    override fun initListener() {

    }

    override fun getLayoutRes(): Int {
        return R.layout.room_dialog_input_layout;
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val win = dialog!!.window
        // Keeps the keyboard shown and resizes the window so the input stays above the keyboard.
        win!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun bindView(v: View) {

        adpter = InputDialogAdapter(object :InputDialogAdapter.OnItemClickListener{
            override fun onItemClick(item: String) {
                sendWordMsg(item)
            }
        })
        wordEdit = v.findViewById(R.id.word_chat_btn)
        wordRv = v.findViewById(R.id.rv_common_use_word)
        wordRv.layoutManager = LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        wordRv.adapter = adpter
        wordEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(100))
        wordEdit.setMentionTextColor(Color.parseColor("#80222222"))
        // Preset phrases; tapping one sends it straight through sendWordMsg without touching the
        // input.
        val li = arrayListOf<Any>("666", "真香！", "牛皮！", "怎么玩？", "奥利给！","来个爆音！")
        adpter.setNewData(li)
        sendBtn = v.findViewById(R.id.send_btn)

        wordEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 4) {
                sendWordMsg(wordEdit.text.toString());
            }
            // Returning false lets the editor's default handling of the action run as well.
            false
        }
        sendBtn.setOnClickListener {
            // sendWordMsg repeats this blank check, because the editor action and the preset
            // phrases reach it without this check.
            if (!TextUtils.isEmpty(wordEdit.text!!.trim().toString())){

                sendWordMsg(wordEdit.text.toString())
            }
        }
        // The back key in the input closes the dialog.
        wordEdit.setBackListener { dismiss2()}

    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restored view state would otherwise replace the text, so the prefix is written again.
        wordEdit.setText(mPrefix)
    }

    private fun sendWordMsg(text:String) {
        if (TextUtils.isEmpty(text.trim().toString())) return
        val info = userInfo;
        // For example, show with a user whose nickname is Ann and prefix "" gives mPrefix "@Ann ",
        // so the text goes to the room id through sendMsgToUser with that user. With no user and
        // an empty prefix, it goes through sendText.
        if (mPrefix.isNotEmpty() && info != null) {
            ChatRoomManager.sendMsgToUser(MsgType.TEXT_MSG, text, ChatRoomManager.getRoomId(),userInfo = info)
            if (isPkPlayer) {
                ChatRoomManager.sendMsgToUser(MsgType.TEXT_MSG, text, targetChatId,userInfo = info)
            }
        } else {
            ChatRoomManager.sendText(text)
            if (isPkPlayer) {
                ChatRoomManager.sendMsgToUser(MsgType.TEXT_MSG, text, targetChatId)
            }
        }
        wordEdit.setText("")
        // Reported with the current room id after the send calls, whichever path was taken.
        upLoadTxt(text,ChatRoomManager.getRoomId())
        (this).dismiss2()
    }

    fun show(
            isPkPlayer:Boolean = false,
            targetChatId:String = "",
            userInfo: UserInfo? = null,
            prefix:String = "",
            fragmentManager: FragmentManager
    ){
        super.show2(fragmentManager)
        this.isPkPlayer = isPkPlayer
        this.targetChatId = targetChatId
        SoftInputUtils.showSoftInput(wordEdit)
        if (userInfo != null) {
            this.userInfo = userInfo
            mPrefix = "@"+userInfo.nickname +" "+ prefix
        }else{
           mPrefix = prefix
        }
        wordEdit.setText(mPrefix)

    }

    override fun onDismiss(dialog: DialogInterface) {
        SoftInputUtils.hideSoftInput(wordEdit)
        super.onDismiss(dialog)
    }

    private fun upLoadTxt(text: String,roomId:String) {
        NetService.getInstance(context!!)
                .upLoadTxt(roomId,text, object : Callback<AppearBean>() {
                    override fun onSuccess(what: Int, bean: AppearBean, time: Int) {
                        // The server decides whether a toast is shown and what it says.
                        if (bean.isShow_toast){
                            ToastHelper.showToast(ActivityHolder.topActivity,bean.text)
                        }
                    }

                    // The dialog has closed by the time the answer comes; the toast goes to the top activity.
                    override fun isAlive(): Boolean {
                        return true
                    }

                    override fun onError(msg: String, throwable: Throwable, time: Int) {

                    }

                })
    }

    /**
     * Runs on the main thread; the isShowing check limits the dismiss to a dialog that is
     * currently on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dismissDialog(bean: CloseAllDialogBean) {

        val dialog = getDialog()
        if (dialog != null && dialog.isShowing) {
            dismiss2()
        }
    }

}
