/* Stand-in for the Umeng share/login SDK (com.umeng.socialize), which no registry serves: no platform app is reached; a QQ identity comes from the system properties umeng.qq.*. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    /** No platform app is reached: the share ends here. */
    public void share() {
    }
}
