/*
 * Process-wide holder for one int status, default 0, that only setAtStatus can change.
 */
package com.renvania.base.config

/**
 * 本人的@状态，取自我的信息
 */
object AtStatusConfig {

    var atStatus = 0
        private set

    fun setAtStatus(status: Int) {
        atStatus = status
    }
}
