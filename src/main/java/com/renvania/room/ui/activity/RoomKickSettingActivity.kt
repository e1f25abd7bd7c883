/*
 * Kick a target user out of the current chat room. ARouter injects the target user, and the user
 * picks a kick duration from a picker, then gives a text reason, an uploaded screenshot, or both.
 * The picker callback writes kickTimeIndex, and the upload callback writes kickCausePic; submit
 * reads both, checks them and calls kickOutRoom. On success it sends a KICK_OUT message to the
 * target and closes, and a LeaveRoomBean event also closes the screen.
 */
package com.renvania.room.ui.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.UserInfo
import com.renvania.base.bean.event.LeaveRoomBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.ImagePicker
import com.renvania.base.util.OssUploader
import com.renvania.base.util.ToastHelper
import com.renvania.base.util.UserManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import kotlinx.android.synthetic.main.activity_room_kick_setting.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomKickSettingActivity : BaseActivity() {

    /**
     * Built lazily, so the picker is created on the first tap, after the views exist, and the same
     * instance is reused on later taps.
     */
    private val timePickDelegate by lazy {
        initKickTimePickView()
    }

    override fun getLayoutId(): Int = R.layout.activity_room_kick_setting

    /**
     * 被踢人
     */
    @JvmField
    @Autowired(name = "targetUser")
    var targetUser: UserInfo = UserInfo()

    // 1-based position of the chosen kick duration
    private var kickTimeIndex = 0
    private var kickCausePic = ""
    override fun initView() {
        // Must run first: it fills targetUser from the "targetUser" route argument, and submit
        // reads it.
        ARouter.getInstance().inject(this)
        ClickUtils.applySingleDebouncing(kick_time_tv) {
            timePickDelegate.show()
        }
        ClickUtils.applySingleDebouncing(kick_cause_iv) {
            ImagePicker.getInstance().pick(this) {
                uploadImg(it)
            }
        }
        ClickUtils.applySingleDebouncing(submit_tv) {
            submit()
        }
    }

    override fun initData() {
    }

    private fun initKickTimePickView(): OptionsPickerView<String> {
        // The picker callback indexes this list with options1, so its size bounds the choices:
        // five rows give kickTimeIndex values 1 to 5.
        var options1Items = listOf("", "", "", "", "")
        val pvOptions =
            OptionsPickerBuilder(this) { options1, options2, options3, v ->
                val tx: String =
                    options1Items[options1]
                kick_time_tv.text = tx
                // Shifted by one so that 0 keeps meaning "nothing chosen": the first row stores 1
                // and the fifth stores 5, and submit sends the value as is.
                kickTimeIndex = options1 + 1
            }.build<String>()
        pvOptions.setPicker(options1Items)
        return pvOptions
    }

    private fun uploadImg(imagePath: String) {
        // User id, then millis, then ".jpg": user 42 at time 1000 gives "421000.jpg".
        val key =
            "${UserManager.getUserId()}" + System.currentTimeMillis() + ".jpg"
        val uploader = OssUploader(key, imagePath, 2)
        uploader.uploadPicture(this, object : OssUploader.UploadCallback {

            override fun onError(msg: String) {
                ToastHelper.show(this@RoomKickSettingActivity, msg)
            }

            override fun onComplete() {
                // The remote object key is stored, not the local path, and only on completion, so
                // a failed upload leaves the earlier value in place.
                kickCausePic = uploader.objectKey
                ImageLoader.loadRoundImage(
                    this@RoomKickSettingActivity,
                    imagePath,
                    kick_cause_iv,
                    8F,
                    R.drawable.common_default
                )
            }
        })
    }

    /**
     * 踢出房间
     */
    private fun submit() {
        // A duration is required, and at least one of reason text or picture must be given.
        if (kickTimeIndex == 0) {
            ToastUtils.showShort("请选择踢出时间")
            return
        }
        // Only zero-length text counts as empty, so whitespace alone passes.
        if (kick_cause_et.text.isEmpty() && kickCausePic.isEmpty()) {
            ToastUtils.showShort("请填写踢出原因/上传截图证明")
            return
        }
        NetService.getInstance(this)
            .kickOutRoom(
                ChatRoomManager.getRoomId(),
                targetUser.user_id.toString(),
                kickTimeIndex,
                kick_cause_et.text.toString(),
                kickCausePic,
                object : Callback<BaseBean>() {

                    override fun onSuccess(responseCode: Int, bean: BaseBean, apiCode: Int) {
                        ToastUtils.showShort("")
                        // Notifies the kicked user; the !! throws if there is no local user.
                        ChatRoomManager.sendMsgToUser(
                            MsgType.KICK_OUT,
                            "${UserManager.getLocalUser()!!.nickname}" +
                                    "${targetUser.nickname}",
                            ChatRoomManager.getRoomId(),
                            userInfo = targetUser
                        )
                        // The screen closes only on success; on error it stays open so the user
                        // can retry.
                        finish()
                    }

                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                        ToastUtils.showShort(msg)
                    }

                    override fun isAlive(): Boolean = isLive

                })
    }

    /**
     * 离开房间结束Activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun leaveRoomFinishActivity(bean: LeaveRoomBean) {
        // Closes this screen when a LeaveRoomBean is posted, so it does not outlive leaving the
        // room.
        finish()
    }
}
