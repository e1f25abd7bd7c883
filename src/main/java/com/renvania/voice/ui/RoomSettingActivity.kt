/*
 * Edits a chat room's settings. After route injection, getChatInfo2 loads the room by mChatId, and
 * renderView fills the form and stores the loaded bean. renderView then calls getRoomLabel2, which
 * loads the label list for the injected type. Room type and the mic and chat switches are applied
 * as soon as they are clicked. Name, topic, password, notice, label and mic permission are sent
 * only when the user leaves and confirms saving. Every finish() in this class happens in
 * finishSetResult, which decides the result the caller receives, and the lifecycle overrides wrap
 * the base calls with NBS tracing hooks.
 */
package com.renvania.voice.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.kyleduo.switchbutton.SwitchButton
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.HostInfoBean
import com.renvania.base.bean.RoomlabelBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R
import com.renvania.room.ChatRoomManager
import com.renvania.voice.ui.main.adapter.ChatTypeAdapter
import kotlinx.android.synthetic.main.chatting_activity_room_setting.*

class RoomSettingActivity : BaseActivity() {

    @Autowired
    @JvmField
    var type: Int = 0

    @Autowired
    @JvmField
    var mChatId: String? = ""

    // Set once a setRoomType request succeeds, so finishSetResult still reports a refresh even
    // when the later save is skipped or fails.
    private var isSetRoomType: Boolean = false
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    private lateinit var loadingDialog: LoadingDialog
    // Room info as loaded; null until getChatInfo2 succeeds. onBackPressed compares the edited
    // texts against it.
    private var hostInfoBean: HostInfoBean? = null
    // True when leaving was started from the background setting entry, so the result carries
    // showBgSelect.
    private var showBgSelect: Boolean = false
    // Selected label id; overwritten by renderView, updated by the label adapter's listener and
    // sent as a string on save.
    private var mLableId = 1

    override fun getLayoutId(): Int {
        return R.layout.chatting_activity_room_setting
    }

    override fun initView() {
        ImmersionBar.with(this).init()
        // Must run before getChatInfo2 below, which reads mChatId, and before getRoomLabel2, which
        // reads type.
        ARouter.getInstance().inject(this)
        findViewById<ImageButton>(com.renvania.gift.R.id.back_btn).setOnClickListener { onBackPressed() }

        loadingDialog = LoadingDialog(this)
        // The switch shows as checked when the room manager's chat status is 0.
        chat_free_st.isChecked = ChatRoomManager.getChatStatus() == 0
        getChatInfo2(mChatId)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_chat_type.layoutManager = linearLayoutManager


        initToolbar()
    }

    private fun initToolbar() {
        chat_name_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only shows a toast at 15 or more characters; the text itself is not cut here.
                if (chat_name_et.text.length >= 15)
                    ToastUtils.showShort("房间名称不得超过15字哦~")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        chat_topic_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (chat_topic_et.text.length >= 15)
                    ToastUtils.showShort("房间话题不得超过15字哦~")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        ClickUtils.applySingleDebouncing(manager_tv) {
            ARouter.getInstance().build("/room/roomManage").navigation()
        }
        ClickUtils.applySingleDebouncing(mic_free_ll){
            // The switch is flipped locally right after changeRoomWay, without waiting for any
            // outcome from it.
            ChatRoomManager.changeRoomWay(this)
            mic_free_st.isChecked = !mic_free_st.isChecked
        }
        // Each radio tap sends the type at once: 1 for party, 2 for game.
        party_rb.setOnClickListener { setRoomType2(1) }
        game_rb.setOnClickListener { setRoomType2(2) }

        background_set_tv.setOnClickListener {
            // Goes through the normal back path, so the save prompt still applies before the
            // caller is told to show background selection.
            showBgSelect = true
            onBackPressed()
        }

        parent_sv.setOnClickListener { KeyboardUtils.hideSoftInput(this) }
        ClickUtils.applySingleDebouncing(chat_free_ll){
            // Toggles the status between 0 and 1, e.g. 0 becomes 1 and the switch unchecks,
            // matching how initView derives the switch from the status.
            ChatRoomManager.setChatStatus(if(ChatRoomManager.getChatStatus()==0) 1 else 0)
            chat_free_st.isChecked = !chat_free_st.isChecked
        }
    }

    private fun setRoomType2(roomType: Int) {
        NetService.getInstance(this).setRoomType(mChatId, roomType, object : Callback<BaseBean>() {
            override fun onSuccess(errorCode: Int, response: BaseBean, refreshCount: Int) {
                ToastUtils.showShort("设置成功")
                isSetRoomType = true
            }

            override fun onError(errorMsg: String, throwable: Throwable, refreshCount: Int) {
                ToastUtils.showShort(errorMsg)
            }

            override fun isAlive(): Boolean {
                // Reports the activity's isLive flag to the callback.
                return isLive
            }

        })

    }

    private fun getRoomLabel2() {
        NetService.getInstance(this).getRoomLabel(type, object : Callback<List<RoomlabelBean>>() {


            override fun onSuccess(error: Int, response: List<RoomlabelBean>, refreshCount: Int) {
                // Marks the label whose id equals mLableId, e.g. labelId 3 from the loaded room
                // preselects the item with id 3.
                response.forEach { roomlabelBean: RoomlabelBean ->
                    if (roomlabelBean.id == mLableId){
                        roomlabelBean.setSelected(true)
                    }
                }

                var adapter = ChatTypeAdapter(this@RoomSettingActivity, response)
                rv_chat_type.adapter = adapter
                // A pick in the adapter only changes mLableId; nothing is sent until saveChatInfo.
                adapter.setListener{
                   mLableId = it
                }

            }
            override fun isAlive(): Boolean {
                return isLive
            }

            override fun onError(errorMsg: String, throwable: Throwable, refreshCount: Int) {
            }

        })
    }

    private fun getChatInfo2(chatID: String?) {
        NetService.getInstance(this).getChatInfo(chatID, object : Callback<HostInfoBean>() {

            override fun onSuccess(errorCode: Int, response: HostInfoBean, refreshCount: Int) {
                renderView(response)
            }

            override fun isAlive(): Boolean {
                return isLive
            }

            // On failure the form stays empty and hostInfoBean stays null, so back finishes
            // without prompting.
            override fun onError(errorMsg: String, throwable: Throwable, refreshCount: Int) {
                ToastUtils.showShort(errorMsg)
            }


        })
    }

    private fun renderView(bean: HostInfoBean) {
        hostInfoBean = bean
        // labelId is force-unwrapped, so a null labelId throws here before any field is filled.
        mLableId =  bean.labelId!!
        chat_name_et.setText(bean.name)
        chat_topic_et.setText(bean.room_topic)
        // Type 1 selects party; null, 2 or any other value selects game.
        room_type_rg.check(if (bean.type == null || bean.type != 1) R.id.game_rb else R.id.party_rb)
        // Uses the injected type, not bean.type: the topic row is visible only when type is 2.
        chat_topic_layout.visibility = if(type==2) View.VISIBLE else View.GONE
        // A null way counts as not 0 and picks allow_invite; the free-mic switch is checked only
        // for way 0.
        if (bean.way != 0) {
            mic_power_radio.check(R.id.allow_invite)
        } else {
            mic_power_radio.check(R.id.all_allow)
        }
        mic_free_st.isChecked = bean.way != null && bean.way == 0

        chat_password_et.setText(bean.password)
        chat_notice_et.setText(bean.note)
        // Labels are requested only after room info has loaded, so mLableId already holds the
        // room's label when the list is marked.
        getRoomLabel2()
    }

    override fun onBackPressed() {
        val bean = hostInfoBean
        // With no room info there is nothing to compare, so it exits through finishSetResult with
        // no save.
        if(bean==null) {
            finishSetResult(false)
            return
        }
        val name = chat_name_et.text.toString()
        val topic = chat_topic_et.text.toString()
        val password = chat_password_et.text.toString()
        val notice = chat_notice_et.text.toString()
        // Only these four texts are compared; a changed label or mic permission alone leaves
        // without the save prompt.
        if (name == bean.name
                && (topic == bean.room_topic)
                && password == bean.password
                && notice == bean.note) {
            finishSetResult(false)
            return
        }
        CommonDialog(this)
                .setTitle("提示")
                .setMessage("是否保存房间信息修改？")
                .setNegativeButton("不保存") { finishSetResult(false) }
                .setPositiveButton("保存") {
                    // Saving finishes the activity only through updateChatInfo2's callbacks; a
                    // validation failure keeps the screen open.
                    saveChatInfo()

                }
                .show()

    }

    private fun saveChatInfo() {

        if (TextUtils.isEmpty(chat_name_et.text.toString())) {
            ToastHelper.showToast(this, "请填写房间名称")
            return
        }
        val name = chat_name_et.text.toString()
        val topic = chat_topic_et.text.toString()

        // all_allow maps to way 0 and any other choice maps to 1, the reverse of how renderView
        // picks the buttons.
        val way = if (mic_power_radio.checkedRadioButtonId == R.id.all_allow) 0 else 1
        // This local shadows the type field and holds the mic switch as a string: checked gives
        // "0", unchecked gives "1".
        val type = if (mic_st.isChecked) "0" else "1"
        val password = chat_password_et.text.toString()
        val notice = chat_notice_et.text.toString()


        // An empty password means no password and passes; 1 to 3 characters is rejected, e.g. "12"
        // shows the tip while "1234" goes through.
        if (password.length in 1..3) {
            ToastHelper.showTip(this, "请输入4位数密码")
            return
        }

        // The label id is sent as its decimal string, e.g. 3 becomes "3".
        updateChatInfo2(this, topic, name, way, password, if (TextUtils.isEmpty(notice)) "" else notice, mLableId.toString(), type)

    }

    private fun updateChatInfo2(context: Context, topic: String?, chatName: String?, micWay: Int, chatPassword: String?, chatNotice: String?, labelId: String?,micSwitchType: String) {
        NetService.getInstance(context).updateChatInfo(topic, mChatId, chatName, micWay, chatPassword, chatNotice, labelId,
                micSwitchType, object : Callback<BaseBean>() {
            override fun onSuccess(errorCode: Int, response: BaseBean, refreshCount: Int) {
                finishSetResult(true)
            }

            override fun onError(errorMsg: String, throwable: Throwable, refreshCount: Int) {
                ToastUtils.showShort(errorMsg)
                // An error still closes the screen, and an earlier successful room type change can
                // still make the result RESULT_OK.
                finishSetResult(false)
            }

            override fun isAlive(): Boolean {
                return isLive
            }
        })
    }


    // Example: with showBgSelect true, a false argument and isSetRoomType true, the result is
    // RESULT_OK with refreshRoomData true. With showBgSelect false and both flags false, setResult
    // is never called, so the caller gets the default RESULT_CANCELED.
    private fun finishSetResult(isNeedSetResult: Boolean) {
        if (showBgSelect) {
            val intent = Intent()
            intent.putExtra("showBgSelect", showBgSelect)
            intent.putExtra("refreshRoomData", isNeedSetResult || isSetRoomType)
            setResult(Activity.RESULT_OK, intent)
        } else {
            if (isNeedSetResult || isSetRoomType) {
                setResult(Activity.RESULT_OK)
            }
        }
        finish()
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so creation is measured from its start, and the end
        // marker follows the base call.
        NBSTraceEngine.startTracing(javaClass.name) //自定义页面的开始标记

        super.onCreate(savedInstanceState)
       NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,javaClass.name)

        return super.onKeyDown(keyCode, event)
    }
    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()

       NBSAppInstrumentation.activityResumeEndIns()

    }

    override fun onStart() {

        // Start and stop are reported to the NBS state monitor, paired across onStart and onStop.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
       NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
