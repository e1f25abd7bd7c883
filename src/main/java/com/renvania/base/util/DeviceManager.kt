/*
 * Creates one instance lazily, on first use, and returns the device's Android ID through the
 * utility library.
 */
package com.renvania.base.util

import com.blankj.utilcode.util.DeviceUtils

class DeviceManager private constructor() {

    companion object {
        val instance: DeviceManager by lazy { DeviceManager() }
    }

    fun getDeviceId(): String = DeviceUtils.getAndroidID()
}
