/* Stand-in for the Umeng share/login SDK (com.umeng.socialize), which no registry serves: no platform app is reached; a QQ identity comes from the system properties umeng.qq.*. */
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setQQFileProvider(String authority) {
    }
}
