/*
 * Holds the chat-mode constants: invite-only is 0, open is 1.
 */
package com.renvania.room.ui.fragment

open class ChatMode {
    companion object {
        const val ONLY_INVITE = 0

        const val OPEN = 1
    }
}
