/*
 * Reads and writes strings in the private prefs file through one lazily created instance. The file
 * opens on first use. getString falls back to default whenever the stored value is null.
 */
package com.renvania.base.util

import android.content.Context
import com.renvania.base.core.ActivityHolder

/**
 * 应用配置的键值存储
 */
class PrefsHelper private constructor() {

    private val sp by lazy { ActivityHolder.context.getSharedPreferences("prefs", Context.MODE_PRIVATE) }

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        val instance by lazy { PrefsHelper() }
    }
}
