/*
 * Receives the message chosen in the long-press menu, one method per action.
 */
package com.renvania.imkit.listener;

import com.renvania.base.bean.event.C2CMsgBean;

public interface MessageMenuListener {

    void onForward(C2CMsgBean bean);

    void onCopy(C2CMsgBean bean);

    void onDelete(C2CMsgBean bean);
}
