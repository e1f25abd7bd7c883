package com.renvania.base.bean

/**
 *  房间信息刷新
 */
class RefreshRoomBean {

}
