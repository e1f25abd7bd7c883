/*
 * Turns a failed phone-number certification request into a failure callback: it reports a fixed
 * error code when no response arrived, and otherwise passes on the server's raw response body.
 */
package app.auth;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rich.oauth.callback.PhoneNumberCertificationCallback;
import com.rich.oauth.util.JsonBuildUtil;

/**
 * @ClassName PhoneNumberCertificationHandler
 * @Describe(手机号认证请求的错误回调)
 */
public class PhoneNumberCertificationHandler implements Response.ErrorListener {
    public final PhoneNumberCertificationCallback callback;

    /**
     * The context argument is accepted but not used.
     */
    public PhoneNumberCertificationHandler(AuthContextHolder phoneAuthContext,
                                           final PhoneNumberCertificationCallback callback) {
        this.callback = callback;

    }

    @Override
    public void onErrorResponse(VolleyError responseError) {
        NetworkResponse error = responseError.networkResponse;
        // Volley leaves networkResponse null when no HTTP response was received, for example on a
        // timeout or no connection.
        if (error == null) {
            //请求失败
            callback.onPhoneNumberCertificationFailure(JsonBuildUtil.getJsonString(55558, ""));
        } else {
            // The body is decoded with the platform default charset and passed on without parsing.
            String result = new String(responseError.networkResponse.data);
            callback.onPhoneNumberCertificationFailure(result);
        }
    }

}
