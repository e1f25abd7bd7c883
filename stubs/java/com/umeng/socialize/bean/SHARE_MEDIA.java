/* Stand-in for the Umeng share/login SDK (com.umeng.socialize), which no registry serves: no platform app is reached; a QQ identity comes from the system properties umeng.qq.*. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
