/* Stand-in for the Alipay auth SDK (com.alipay.sdk), which no registry serves: Alipay is never reached, so every request comes back not authorised. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /** A result map whose resultStatus is "6001" (not authorised: cancelled), with empty result. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Alipay is not available here");
        return result;
    }
}
