package com.renvania.base.bean;

/**
 * 展示房间背景选择界面
 */

public class ShowRoomBgSelectEvent {
}
