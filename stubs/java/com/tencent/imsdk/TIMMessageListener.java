/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; see TIMManager for how sessions and groups work. */
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Messages that came in for this session; true keeps them from the listeners added after this one. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
