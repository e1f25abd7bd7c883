/*
 * Holds a process-wide emoji list that starts empty and is replaced only when the network fetch
 * succeeds. On success the optional onLoaded callback receives the same bean that was stored.
 */
package com.renvania.base.core.emoji

import android.content.Context
import com.renvania.base.bean.EmojiBean
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService

object EmojiManager {

    var emojiBean: EmojiBean = EmojiBean(emptyList())

    fun initEmojiData(context: Context, onLoaded: (EmojiBean) -> Unit = {}) {
        NetService.getInstance(context).getEmojiList(object : Callback<EmojiBean>() {
            // Errors are ignored, so emojiBean keeps its previous value.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
            }

            override fun isAlive(): Boolean {
                return true
            }

            override fun onSuccess(nextPage: Int, bean: EmojiBean, code: Int) {
                emojiBean = bean
                onLoaded(bean)
            }
        })
    }
}
