/*
 * Downloads a URL into a local file on OkHttp's background thread and reports the outcome through
 * DownloadCallback. A request failure, a missing body or a non-2xx status calls onFailure. If the
 * file already exists and its length equals the body's content length, the download is skipped and
 * onComplete is called. Otherwise the body is streamed into the file in 2048-byte chunks, with
 * progress logged, and then flushed before onComplete. Both streams are closed in a finally block,
 * whatever the outcome.
 */
package com.renvania.base.net

import android.util.Log
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object FileDownloadUtil {

    /**
     * One client instance is shared by every download made through this object.
     */
    private val okHttpClient: OkHttpClient = NBSOkHttp3Instrumentation.init()

    /**
     * 下载文件用自定义下载
     */
    fun downloadFile(file: File, url: String, downloadCallback: DownloadCallback) {

        val request = Request.Builder().url(url).build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                downloadCallback.onFailure(e.message ?: e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body ?: kotlin.run {
                    downloadCallback.onFailure("body is empty")
                    return
                }
                if (!response.isSuccessful) {
                    // The body is closed before reporting, so the response is released on every
                    // early return.
                    body.close()
                    downloadCallback.onFailure("HTTP ${response.code}")
                    return
                }
                val contentLength = body.contentLength()
                // An unknown length is -1, so it can never equal a file's length. In that case the
                // download always goes ahead.
                if (file.exists() && file.length() == contentLength) {
                    body.close()
                    downloadCallback.onComplete()
                    return
                }

                val bs = ByteArray(2048)
                var len = 0L
                var count = 0L
                var fos: FileOutputStream? = null
                var inputStream: InputStream? = null
                try {
                    inputStream = body.byteStream()
                    // The stream is opened without append, so any existing content is truncated
                    // and the file is written from the start.
                    fos = FileOutputStream(file)
                    while (true) {
                        len = inputStream.read(bs).toLong()
                        if (len == -1L) {
                            break
                        }
                        fos.write(bs, 0, len.toInt())
                        count += len
                        // Example: with count 1024 and contentLength 4096, progress is 25.
                        val progress = (count * 1f / contentLength * 100).toInt()
                        Log.d("down", file.name + ", progress: ${progress}")
                    }
                    fos.flush()
                    Log.d("down", file.name + " onComplete")
                    downloadCallback.onComplete()
                } catch (e: Exception) {
                    // Any exception while reading or writing is reported by its message. Bytes
                    // already written stay in the file.
                    downloadCallback.onFailure(e.message ?: e.toString())
                } finally {
                    // Each close has its own try block, so a failure closing the input stream
                    // still lets the file stream close.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }

    interface DownloadCallback {
        fun onComplete()
        fun onFailure(errMsg: String)
    }

}
