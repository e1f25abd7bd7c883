/*
 * Reports the result of a room IM operation: success, or a failure code plus a message.
 */
package com.renvania.base.core.msg;

/**
 * 房间消息的结果回调；写在Java里，实现者的msg可以是String或String?
 */
public interface BaseMsgCallBack {

    void onSendSuc();

    void onSendFail(int code, String msg);
}
