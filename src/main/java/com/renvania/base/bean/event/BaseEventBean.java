package com.renvania.base.bean.event;

/**
 * EventBus 基础事件
 */
public class BaseEventBean {
}
