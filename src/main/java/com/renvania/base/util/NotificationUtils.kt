/*
 * Checks whether the app may post notifications and, if it may not, offers a dialog whose button
 * opens system settings. checkNotify shows the dialog. openNotifySettings tries the per-app
 * notification settings screen and falls back to the app details screen when that launch throws.
 */
package com.renvania.base.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.renvania.base.core.dialog.CommonDialog

object NotificationUtils {

    fun checkNotifySetting(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        return manager.areNotificationsEnabled()
    }

    /**
     * Does nothing when notifications are already enabled, so it can be called each time without
     * prompting twice.
     */
    fun checkNotify(context: Activity) {
        if (!checkNotifySetting(context)) {
            val noticeDialog = CommonDialog(context)
            noticeDialog.setTitle("通知权限")
            noticeDialog.setMessage("尚未开启通知权限，点击去开启")
            noticeDialog.setPositiveButton("去开启") { v ->
                openNotifySettings(context, noticeDialog, v)
            }
            noticeDialog.show()
        }
    }

    private fun openNotifySettings(context: Activity, noticeDialog: CommonDialog, v: View) {
        // The package name and uid are put under several extra keys so the settings screen can
        // identify the app.
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.applicationInfo.uid)
            intent.putExtra("app_package", context.packageName)
            intent.putExtra("app_uid", context.applicationInfo.uid)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback points at this package through a package: URI.
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        }
        // The dialog is dismissed after whichever screen was opened.
        noticeDialog.dismiss()
    }

}
