package com.renvania.room.ui.fragment

import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.util.ToastHelper

/**
 * Holds the fragment only to get a context for the failure toast.
 */
class RoomUsersJoinCallback(private val fragment: RoomUsersFragment) : JoinChatCallBack {
    override fun onSuc() {

    }

    override fun onFail(msg: String) {
        // context is null if the fragment is no longer attached when the failure arrives.
        fragment.context?.let { ToastHelper.show(it, msg) }
    }
}
