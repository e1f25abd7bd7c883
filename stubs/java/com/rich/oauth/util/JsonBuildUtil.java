/* Stand-in for the one-key login SDK (com.rich.oauth), which no registry serves: no operator is reached; the phone number comes from the system property richauth.phone. */
package com.rich.oauth.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuildUtil {
    /** A JSON text {"code": code, "msg": msg}. */
    public static String getJsonString(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
