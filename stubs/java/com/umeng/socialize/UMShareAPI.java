/* Stand-in for the Umeng share/login SDK (com.umeng.socialize), which no registry serves: no platform app is reached; a QQ identity comes from the system properties umeng.qq.*. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code passed to UMAuthListener for a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Nothing is cached here, so every request asks afresh whatever the config says. */
    public void setShareConfig(UMShareConfig config) {
    }

    /**
     * For QQ: onStart, then onComplete with openid/unionid (umeng.qq.uid), name (umeng.qq.name),
     * gender (umeng.qq.gender) and iconurl (umeng.qq.iconurl), each present only when its property
     * is set; onError when umeng.qq.uid is unset. Any other platform: onStart, then onError.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String uid = platform == SHARE_MEDIA.QQ ? System.getProperty("umeng.qq.uid") : null;
        if (uid == null || uid.isEmpty()) {
            listener.onError(platform, ACTION_GET_PROFILE,
                    new IllegalStateException(platform + " sign-in is not available"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", uid);
        data.put("unionid", uid);
        putIfSet(data, "name", "umeng.qq.name");
        putIfSet(data, "gender", "umeng.qq.gender");
        putIfSet(data, "iconurl", "umeng.qq.iconurl");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void putIfSet(Map<String, String> data, String key, String property) {
        String value = System.getProperty(property);
        if (value != null) {
            data.put(key, value);
        }
    }
}
