/* Stand-in for the Tencent IM SDK (com.tencent.imsdk), which no registry serves: an in-process IM with no server; login, conversations and messages live in memory. */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
