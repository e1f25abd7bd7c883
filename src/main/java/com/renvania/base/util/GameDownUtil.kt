/*
 * Keeps a local unpacked copy of a web game in step with the version the server reports.
 * downloadGame fetches game information, stores it in gameInfo, and then either keeps the existing
 * copy, downloads and unzips a fresh one, or removes the copy and clears the saved version.
 * getBombGameUrl prefers the local index.html as a file URL and otherwise uses web_url from the
 * last fetched information.
 */
package com.renvania.base.util

import android.Manifest
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.hjq.permissions.XXPermissions
import com.renvania.base.bean.GameInformationBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.net.Callback
import com.renvania.base.net.FileDownloadUtil
import com.renvania.base.net.NetService
import java.io.File

object GameDownUtil {
    /**
     * Null until a game information request succeeds, so the remote fallback URL is empty before
     * then.
     */
    private var gameInfo: GameInformationBean? = null

    fun downloadGame() {
        NetService.getInstance(ActivityHolder.context)
            .gameInformation(object : Callback<GameInformationBean>() {
                override fun isAlive(): Boolean {
                    return true
                }

                override fun onSuccess(nextPage: Int, bean: GameInformationBean, code: Int) {
                    gameInfo = bean
                    // A download needs both a non-empty URL and both storage permissions;
                    // otherwise the else branch removes any local copy and clears the saved
                    // version.
                    if (!bean.download_url.isNullOrEmpty() &&
                        XXPermissions.isGranted(
                            ActivityHolder.context,
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        )
                    ) {
                        // 版本一致且目录已存在时无需重新下载
                        if (UserManager.getBombGameVersion() == bean.version &&
                            FileUtils.isFileExists(PathUtil.getDirPath("BombGame"))
                        ) {
                            return
                        }
                        // The old directory is removed before downloading, so a failed download
                        // leaves no local game and the next run downloads again even though the
                        // saved version still matches.
                        FileUtils.delete(PathUtil.getDirPath("BombGame"))
                        // The archive sits beside the game directory, named as the directory path
                        // plus ".zip".
                        val file = File(PathUtil.getDirPath("BombGame") + ".zip")
                        val file1 = File(PathUtil.getDirPath("BombGame"))
                        FileDownloadUtil.downloadFile(
                            file,
                            bean.download_url,
                            object : FileDownloadUtil.DownloadCallback {
                                override fun onFailure(errMsg: String) {
                                    ToastUtils.showShort(errMsg)
                                }

                                override fun onComplete() {
                                    try {
                                        // The version is saved only after unzipping succeeds, so
                                        // an interrupted unzip never looks current.
                                        ZipUtils.unzipFile(file, file1)
                                        UserManager.setBombGameVersion(bean.version)
                                    } catch (e: Exception) {
                                        // Clearing the saved version makes the version check fail
                                        // next time, forcing a new download.
                                        FileUtils.delete(PathUtil.getDirPath("BombGame"))
                                        UserManager.setBombGameVersion("")
                                    }
                                }
                            })
                    } else {
                        FileUtils.delete(PathUtil.getDirPath("BombGame"))
                        UserManager.setBombGameVersion("")
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // Only a message is shown; gameInfo and the local files stay as they were.
                    ToastUtils.showShort(msg)
                }
            })
    }

    fun getBombGameUrl(): String {
        // Returns an empty string when there is neither a local index.html nor fetched
        // information.
        return if (FileUtils.isFileExists(PathUtil
                .getDirPath("BombGame") + "/index.html")
        ) {
            "file://" + PathUtil
                .getDirPath("BombGame") + "/index.html"
        } else gameInfo?.web_url ?: ""
    }
}
