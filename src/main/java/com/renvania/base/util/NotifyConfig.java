package com.renvania.base.util;

/**
 * 通知动画的配置；动画控件只声明了这一类型的字段，尚未读写其内容
 */
public class NotifyConfig {
}
