/*
 * Builds a named directory's absolute path under the app's external files folder, falling back to
 * internal files; it creates nothing.
 */
package com.renvania.base.util

import com.renvania.base.core.ActivityHolder
import java.io.File

object PathUtil {

    /** 应用私有存储下名为 name 的目录路径（外部存储不可用时在内部存储） */
    fun getDirPath(name: String): String {
        val root = ActivityHolder.context.getExternalFilesDir(null) ?: ActivityHolder.context.filesDir
        return File(root, name).absolutePath
    }
}
