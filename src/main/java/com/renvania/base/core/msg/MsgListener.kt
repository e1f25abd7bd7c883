/*
 * Single-method callback that receives new message text and returns a Boolean.
 */
package com.renvania.base.core.msg

interface MsgListener {
    fun onNewMsg(text: String): Boolean
}
