/*
 * Reads the app's own version code and name from PackageManager through ActivityHolder.context.
 * Each property queries the package again on every access.
 */
package com.renvania.base.util

import android.content.pm.PackageManager
import com.renvania.base.core.ActivityHolder

object AppUtils {
    /**
     * 返回App的VersionCode.
     */
    val versionCode: Int
        get() {
            // Stays -1 if the package lookup throws NameNotFoundException.
            var versionCode = -1
            try {
                // Flag 0 requests the basic PackageInfo with no extra sections.
                versionCode = ActivityHolder.context.packageManager
                    .getPackageInfo(ActivityHolder.context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionCode
        }

    /**
     * 返回App的VersionName.
     */
    val versionName: String?
        get() {
            // Returns null when the package lookup fails.
            var versionName: String? = null
            try {
                versionName = ActivityHolder.context.packageManager
                    .getPackageInfo(ActivityHolder.context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionName
        }
}
