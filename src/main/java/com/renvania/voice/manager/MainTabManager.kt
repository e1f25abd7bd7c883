/*
 * Holds at most one tab switcher: a new registration replaces the old one, null clears it, and
 * switchPage does nothing while none is set.
 */
package com.renvania.voice.manager

/**
 * 主页tab切换：主页注册切换者，其他页面按序号切换
 */
object MainTabManager {

    interface MainTabSwitch {
        fun switch(position: Int)
    }

    private var mainTabSwitch: MainTabSwitch? = null

    fun setMainTabSwitch(tabSwitch: MainTabSwitch?) {
        mainTabSwitch = tabSwitch
    }

    fun switchPage(position: Int) {
        mainTabSwitch?.switch(position)
    }
}
