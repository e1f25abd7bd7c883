/*
 * Asks the server for its latest version and compares that version code with the installed app's.
 * A higher server code opens a dialog whose positive button sends the download URL as an
 * ACTION_VIEW intent. Otherwise, and on any request error, a toast appears only when showToast is
 * true, so a silent check shows nothing.
 */
package update

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.AppUtils
import com.renvania.base.bean.VersionBean
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.util.ToastHelper

/**
 * 版本更新检查
 */
object UpdateChecker {
    lateinit var context: Application

    fun init(app: Application) {
        context = app
    }

    /**
     * 服务器上的版本比本机新时提示下载；否则 showToast 为 true 时提示已是最新版本
     */
    fun check(activity: Activity, showToast: Boolean) {
        NetService.getInstance(activity).getVersion(object : Callback<VersionBean>() {
            override fun onSuccess(nextPage: Int, bean: VersionBean, code: Int) {
                // A server code of 120 against an installed 118 shows the dialog; 118 against 118
                // does not.
                if (bean.version_code > AppUtils.getAppVersionCode()) {
                    CommonDialog(activity).setTitle("发现新版本 ${bean.version_name}")
                        .setMessage(bean.content)
                        .setNegativeButton("以后再说", null)
                        .setPositiveButton("立即更新") {
                            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.download_url)))
                        }.show()
                } else if (showToast) {
                    ToastHelper.showToast(activity, "已是最新版本")
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                if (showToast) ToastHelper.showToast(activity, msg)
            }

            override fun isAlive(): Boolean = !activity.isFinishing
        })
    }
}
