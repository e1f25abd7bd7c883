package com.renvania.base.bean.event;

/**
 * 用户主页需要重新加载
 */
public class RefreshHomePageBean {
}
