/*
 * Confirmation dialog for requesting one song: it reads songCode and title from its arguments,
 * shows the user's diamond balance and, on confirm, asks the server to add the song to the current
 * room. On success it dismisses, sends an AND_MUSIC room message carrying the title, then calls
 * the listener set through setOnChooseClickListener. The recharge row opens the "/app/pay" route,
 * and so does an error with code 1004.
 */
package com.renvania.room.ui.dialog

import android.text.Html
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.MsgType
import com.renvania.base.core.dialog.BaseDialogFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.RtcAudioHelper
import kotlinx.android.synthetic.main.dialog_request_song_sure.view.*

class RequestSongSureDialog : BaseDialogFragment() {
    private var parent:View?=null
    private var onChooseClickListener:OnChooseClickListener?=null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_request_song_sure
    }

    override fun initListener() {


    }

    override fun bindView(v: View) {
        parent = v
        v.content_tv.setText(Html.fromHtml(""))
        v.close_iv.setOnClickListener {
            dismiss()
        }
        // Debounced so that quick repeat taps do not send duplicate chooseSong requests. The
        // arguments must contain "songCode", or the !! throws.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(v.sure_tv) {
            chooseSong(arguments!!.getString("songCode")!!)
        }
        // Opens the pay route and closes this dialog.
        v.recharge_ll.setOnClickListener {
            ARouter.getInstance().build("/app/pay").navigation()
            dismiss()
        }
        getDiamonds()

    }

    // Loads the diamond balance into balance_tv. Errors are ignored, so the view keeps whatever
    // text it already had.
    private fun getDiamonds(){
        NetService.getInstance(requireContext()).getDiamonds(
            object : Callback<DiamondsBean>() {
                override fun onSuccess(ts: Int, bean: DiamondsBean, flag: Int) {
                    parent?.balance_tv?.setText(""+bean.balance+"")
                }

                override fun isAlive(): Boolean {

                    return isLive()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                }
            })
    }

    private fun chooseSong(songCode:String){
        // Called before the request is sent, whatever the outcome turns out to be.
        RtcAudioHelper.onChooseSong()
        NetService.getInstance(requireContext()).chooseSong(
            ChatRoomManager.getRoomId(), songCode,
            object : Callback<BaseBean>() {
                override fun onSuccess(ts: Int, bean: BaseBean, flag: Int) {
                    dismiss()
                    // The title argument becomes the message text sent to the current room.
                    ChatRoomManager.sendMsgToUser(MsgType.AND_MUSIC, "" + arguments!!.getString("title") + "",ChatRoomManager.getRoomId())
                    onChooseClickListener?.onChooseClick(songCode)
                }

                override fun isAlive(): Boolean {

                    return isLive()
                }

                // The dialog stays open on failure. Besides the toast, error code 1004 also opens
                // the pay route.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                   ToastUtils.showShort(msg)
                    if(code == 1004) {
                        ARouter.getInstance().build("/app/pay").navigation()
                    }
                }


            })
    }

    interface OnChooseClickListener{
        fun onChooseClick(songCode:String)
    }

    fun setOnChooseClickListener(onChooseClickListener: OnChooseClickListener){
        this.onChooseClickListener = onChooseClickListener


    }
}
