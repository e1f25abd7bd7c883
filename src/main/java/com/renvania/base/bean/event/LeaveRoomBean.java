package com.renvania.base.bean.event;

/**
 * 已离开房间：房间里打开的页面随之关闭
 */
public class LeaveRoomBean {
}
