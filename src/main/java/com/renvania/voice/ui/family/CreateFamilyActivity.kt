/*
 * Lets the user pick and upload a family icon, fill in name, WeChat and member count, and submit a
 * create-family request. A click on iv_icon runs the image picker, whose path goes to uploadIcon.
 * When the upload completes, the icon field is set, and createFamily later reads it. Tapping
 * tv_apply validates the form, calls NetService.createFamily, and finishes the activity on
 * success, so an upload must complete before a submit can pass.
 */
package com.renvania.voice.ui.family

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.UserManager.AppConfigHolder
import com.renvania.base.util.ImagePicker
import com.renvania.base.util.ImageLoader
import com.renvania.base.util.OssUploader
import com.renvania.base.util.ToastHelper
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_create_family.*

/**
 * 创建家族
 */
class CreateFamilyActivity : BaseActivity() {
    // Object key of the last completed icon upload; null until then.
    private var icon: String? = null


    override fun initData() {

    }

    override fun initView() {
        iv_icon.setOnClickListener {
            // Each new pick starts a fresh upload, and its key replaces the earlier one only if
            // that upload completes.
            ImagePicker.getInstance().pick(this) { path ->
                uploadIcon(path)
            }
        }
        tv_apply.setOnClickListener {
            createFamily()
        }
    }

    private fun createFamily() {
        // Checks run in the order icon, name, WeChat, count; the first empty one shows its tip and
        // returns, so one tap gives one message.
        if (TextUtils.isEmpty(icon)){
            ToastHelper.showTip(this, "头像不能为空")
            return
        }

        val fmName = et_fm_name.text.toString()
        if (TextUtils.isEmpty(fmName)){
            ToastHelper.showTip(this, "家族名称不能为空")
            return
        }

        val wechat = et_wechat.text.toString()
        if (TextUtils.isEmpty(wechat)){
            ToastHelper.showTip(this, "微信不能为空")
            return
        }

        // The count is sent as typed text; only emptiness is checked.
        val num = et_num.text.toString()
        if (TextUtils.isEmpty(num)){
            ToastHelper.showTip(this, "人数不能为空")
            return
        }

        // icon!! cannot throw here because the empty check above returned on null.
        NetService.getInstance(this).createFamily(fmName, icon!!, wechat, "", num, object : Callback<Any>(){
            override fun onSuccess(code: Int, bean: Any, arg: Int) {
                ToastHelper.showSuccess(this@CreateFamilyActivity, "创建成功")
                finish()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showError(this@CreateFamilyActivity, msg)
            }

            override fun isAlive(): Boolean {
                return isLive
            }

        })
    }

    private fun uploadIcon(path: String) {
        // With upload dir "a/" and time 1234, the key is "a/1234.jpg".
        val objectKey = AppConfigHolder.getUploadDir()+System.currentTimeMillis() + ".jpg"
        val uploader = OssUploader(objectKey, path, 1)
        uploader.uploadPicture(this, object : OssUploader.UploadCallback {
            override fun onComplete() {
                // icon stores the object key, while the preview loads from the local path.
                icon = uploader.objectKey

                ImageLoader.loadImage(this@CreateFamilyActivity, path, iv_icon, R.drawable.common_avter_placeholder)
            }

            // A failed upload leaves icon and the preview as they were.
            override fun onError(msg: String) {
                ToastHelper.showError(this@CreateFamilyActivity, msg)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_family
    }

    companion object {

        @JvmStatic
        fun start(context: Context) {
            // No extras are passed, so the screen always opens with an empty form.
            context.startActivity(Intent(context, CreateFamilyActivity::class.java))
        }
    }
}
