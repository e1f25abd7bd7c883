/*
 * Settings screen with three switches for message options, each set from the locally stored user
 * in initView. The mic switch sends its new state to the server as soon as it changes and, on
 * success, writes remind_type back into the stored user. The heartbeat and private-chat switches
 * are driven by taps on their rows instead. A row tap may first ask for confirmation and then
 * calls a request helper, and the switch is only flipped once the server reports success.
 */
package com.renvania.voice.ui.mine.message

import android.widget.LinearLayout
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.kyleduo.switchbutton.SwitchButton
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.voice.R

class MessageManageActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_message_manage
    }

    override fun initData() {
    }

    override fun initView() {

        // The stored user must be present here; each switch is checked when its field equals 1.
        findViewById<SwitchButton>(R.id.mic_st).isChecked=UserManager.getLocalUser()!!.remind_type==1
        findViewById<SwitchButton>(R.id.mic_st).setOnCheckedChangeListener { buttonView, isChecked ->  NetService.getInstance(this).setRadioOpenRemind(if(isChecked) 1 else 0,
            object  : Callback<BaseBean>(){override fun onSuccess(requestCode: Int, bean: BaseBean, responseCode: Int) {UserManager.saveLocalUser(UserManager.getLocalUser()!!.apply {
                remind_type=if(isChecked) 1 else 0
            })   }
                override fun onError(msg: String, throwable: Throwable, responseCode: Int) { ToastUtils.showShort(msg) }
                override fun isAlive() = this@MessageManageActivity.isLive
            }) }

        findViewById<SwitchButton>(R.id.heart_st).isChecked=UserManager.getLocalUser()!!.heartbeat==1
        findViewById<SwitchButton>(R.id.private_chat_st).isChecked=UserManager.getLocalUser()!!.chat_status == 1

        // Debounced so that rapid repeated taps on the row fire one action; turning the feature
        // off needs the dialog's confirm button, while turning it on goes straight through.
        ClickUtils.applySingleDebouncing(findViewById<LinearLayout>(R.id.heart_ll)) {
            if(findViewById<SwitchButton>(R.id.heart_st).isChecked){
                //判断是否打开
                CommonDialog(this).setTitle("提示").setMessage("关闭后你将错过心动的ta发来的信号").setPositiveButton("确认关闭") {
                    heartbeatSwitch(0)
                }.setNegativeButton("保持开启", null).show()
            }else{
                heartbeatSwitch(1)
            }
        }

        ClickUtils.applySingleDebouncing(findViewById<LinearLayout>(R.id.private_chat_ll)) {
            if(!findViewById<SwitchButton>(R.id.private_chat_st).isChecked) {//说明是要进行打开
                // The "确定" action sits on the negative button and "取消" on the positive one, so
                // setChatStatus(1) runs from the negative slot.
                CommonDialog(this).setMessage("打开后将只会收到你关注的\n好友消息，确认打开吗").setPositiveButton("取消",null).setNegativeButton("确定"){
                    setChatStatus(1)

                }.show()
            }else{
                setChatStatus(0)
            }
        }


    }

    /** 设置心动提醒*/
    private fun  heartbeatSwitch(type:Int){
        // Sends 1 to turn the feature on and 0 to turn it off; the switch follows type only after
        // success, and an error shows a tip and leaves the switch as it was.
        NetService.getInstance(this).setHeartbeat(type, object:Callback<BaseBean>(){
            override fun onSuccess(requestCode: Int, bean: BaseBean, responseCode: Int) {
                findViewById<SwitchButton>(R.id.heart_st).isChecked = type==1
            }
            override fun onError(msg: String, throwable: Throwable, responseCode: Int) { ToastHelper.showTip(this@MessageManageActivity, msg) }
            override fun isAlive() = this@MessageManageActivity.isLive
        })
    }
    /** 设置私聊状态*/
    private fun setChatStatus(type:Int){
        // The server receives the type as a string, "1" or "0".
        NetService.getInstance(this).setChatStatus(type.toString(), object:Callback<BaseBean>(){
            override fun onSuccess(requestCode: Int, bean: BaseBean, responseCode: Int) {
                findViewById<SwitchButton>(R.id.private_chat_st).isChecked = type==1
            }
            override fun onError(msg: String, throwable: Throwable, responseCode: Int) { ToastUtils.showShort(msg) }
            override fun isAlive() = this@MessageManageActivity.isLive
        })
    }
}
