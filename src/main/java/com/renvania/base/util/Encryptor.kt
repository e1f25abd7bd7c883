/*
 * Signs a request's parameters by adding a "sign" entry.
 */
package com.renvania.base.util

import java.net.URLEncoder

object Encryptor {

    /**
     * 请求参数加上签名 sign：按键排序的 key=value 以 & 连接，接上 appSecret 后取MD5
     */
    fun encrypt(params: Map<String, String>): Map<String, String> {
        // Keys are sorted; values are trimmed and URL-encoded, keys are not. For example, {b=" 2
        // ", a=x} gives "a=x&b=2".
        val content = params.toSortedMap().entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value.trim(), "UTF-8") }
        return params + ("sign" to Md5Util.MD5(content + SignUtil.appSecret))
    }
}
