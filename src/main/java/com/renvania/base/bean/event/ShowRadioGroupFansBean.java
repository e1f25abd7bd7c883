package com.renvania.base.bean.event;

/**
 * 打开电台房的粉丝团弹窗
 */
public class ShowRadioGroupFansBean {
}
