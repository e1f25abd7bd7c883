/*
 * Checks whether a package is installed, and reads a numeric level out of a noble title. The level
 * joins every digit in the string, so "a1b2" gives 12, and a digit run too long for an Int gives
 * 0.
 */
package com.renvania.base.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 通用工具
 */
object CommonUtils {

    /** 手机上是否装了这个包名的应用 */
    fun isAppInstall(context: Context, packageName: String): Boolean = try {
        // getPackageInfo throws NameNotFoundException for an absent package, so reaching the next
        // line means the package is installed.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** 贵族名里的等级数字，如 "贵族3" 为 3；没有数字时为 0 */
    @JvmStatic
    fun nobleStrToLevel(name: String?): Int = name?.filter { it.isDigit() }?.toIntOrNull() ?: 0
}
