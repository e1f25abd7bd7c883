package com.renvania.base.util

import android.Manifest
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ac
import com.blankj.utilcode.util.bv
import com.hjq.permissions.f_2
import com.renvania.base.bean.GameInformationBean
import com.renvania.base.core.ActivityHolder
import com.renvania.base.net.Callback
import com.renvania.base.net.FileDownloadUtil
import com.renvania.base.net.NetService
import java.io.File

object GameDownUtil {
    private var gameInfo: GameInformationBean? = null

    fun downloadGame() {
        NetService.getInstance(ActivityHolder.getInstance())
            .gameInformation(object : Callback<GameInformationBean>() {
                override fun isAlive(): Boolean {
                    return true
                }

                override fun onSuccess(nextPage: Int, bean: GameInformationBean, code: Int) {
                    gameInfo = bean
                    if (!bean.download_url.isNullOrEmpty() &&
                        f_2.a(
                            ActivityHolder.getInstance(),
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        )
                    ) {
                        // 版本一致且目录已存在时无需重新下载
                        if (UserManager.getBombGameVersion() == bean.version &&
                            ac.b(PathUtil.getDirPath("BombGame"))
                        ) {
                            return
                        }
                        ac.h(PathUtil.getDirPath("BombGame"))
                        val file = File(PathUtil.getDirPath("BombGame") + ".zip")
                        val file1 = File(PathUtil.getDirPath("BombGame"))
                        FileDownloadUtil.downloadFile(
                            file,
                            bean.download_url,
                            object : FileDownloadUtil.DownloadCallback {
                                override fun onFailure(errMsg: String) {
                                    ToastUtils.b(errMsg)
                                }

                                override fun onComplete() {
                                    try {
                                        bv.b(file, file1)
                                        UserManager.setBombGameVersion(bean.version)
                                    } catch (e: Exception) {
                                        ac.h(PathUtil.getDirPath("BombGame"))
                                        UserManager.setBombGameVersion("")
                                    }
                                }
                            })
                    } else {
                        ac.h(PathUtil.getDirPath("BombGame"))
                        UserManager.setBombGameVersion("")
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.b(msg)
                }
            })
    }

    fun getBombGameUrl(): String {
        return if (ac.b(PathUtil
                .getDirPath("BombGame") + "/index.html")
        ) {
            "file://" + PathUtil
                .getDirPath("BombGame") + "/index.html"
        } else gameInfo?.web_url ?: ""
    }
}
