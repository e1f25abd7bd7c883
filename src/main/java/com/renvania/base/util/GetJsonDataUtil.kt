/*
 * Reads a file from the app's assets and returns its lines joined into one string.
 */
package com.renvania.base.util

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class GetJsonDataUtil {
    // 输入Context和文件名，获取其中的json字符串
    fun getJson(context: Context, fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            val bf = BufferedReader(InputStreamReader(
                assetManager.open(fileName)))
            // use closes the reader even when reading throws.
            bf.use { _ ->
                var line : String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: IOException) {
            // On failure the text read so far is returned, which is empty if the asset could not
            // be opened.
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
}
