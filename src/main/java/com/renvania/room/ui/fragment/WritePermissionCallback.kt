/*
 * Receives the write-permission result, but the grant and denial handlers are both empty, so
 * nothing happens either way.
 */
package com.renvania.room.ui.fragment

import com.hjq.permissions.OnPermission

// note 申请写的权限
class WritePermissionCallback : OnPermission {
    override fun hasPermission(granted: List<String>, isAll: Boolean) {
    }

    override fun noPermission(denied: List<String>, quick: Boolean) {
    }
}
