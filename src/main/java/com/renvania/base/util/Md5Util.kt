/*
 * Gives the MD5 hash of a string as lowercase hexadecimal text.
 */
package com.renvania.base.util

import com.blankj.utilcode.util.EncryptUtils

object Md5Util {

    /** 小写的32位MD5 */
    @JvmStatic
    fun MD5(text: String): String = EncryptUtils.encryptMD5ToString(text).lowercase()
}
