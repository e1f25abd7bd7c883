/*
 * Shares a web link through the Umeng share SDK to WeChat chat, WeChat Moments, QQ or Qzone. Each
 * public method picks the platform and passes everything else to one private builder. The builder
 * wraps the link, title and description in a web media object and starts the share.
 */
package com.renvania.base.share.login

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * 通过友盟分享网页链接，imgUrl 为空时不带缩略图
 */
object ShareUtils {

    fun shareWx(activity: Activity, url: String, title: String, desc: String, imgUrl: String) =
        share(activity, SHARE_MEDIA.WEIXIN, url, title, desc, imgUrl)

    fun shareCircle(activity: Activity, url: String, title: String, desc: String, imgUrl: String) =
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc, imgUrl)

    fun shareQq(activity: Activity, url: String, title: String, desc: String, imgUrl: String) =
        share(activity, SHARE_MEDIA.QQ, url, title, desc, imgUrl)

    fun shareQzone(activity: Activity, url: String, title: String, desc: String, imgUrl: String) =
        share(activity, SHARE_MEDIA.QZONE, url, title, desc, imgUrl)

    private fun share(activity: Activity, platform: SHARE_MEDIA, url: String, title: String, desc: String, imgUrl: String) {
        val web = UMWeb(url)
        web.title = title
        web.description = desc
        // An empty imgUrl skips the thumbnail, so no image object is ever built from an empty
        // address.
        if (imgUrl.isNotEmpty()) {
            web.setThumb(UMImage(activity, imgUrl))
        }
        // No listener is set on the share action, so the caller gets no result back from the
        // share.
        ShareAction(activity).setPlatform(platform).withMedia(web).share()
    }
}
