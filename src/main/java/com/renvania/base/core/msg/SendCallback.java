/*
 * Reports a private send result: an error code and description, or the sent TIMMessage.
 */
package com.renvania.base.core.msg;

import com.tencent.imsdk.TIMMessage;

public interface SendCallback {

    void onSendError(int code, String desc);

    void onSendSuccess(TIMMessage timMessage);
}
