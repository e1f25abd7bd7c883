/*
 * Requests a token in four steps: it builds a parameter set, signs it with an MD5 digest keyed by
 * the appId, sends it as JSON through the RichAuth request queue, and maps the outcome onto
 * TokenResultCallback. Only a response whose status field reads 0 reaches getTokenSuccess. Every
 * other path reports getTokenFailure with a JSON string built from a code and a message, taking
 * the code from the server when a parseable body exists and from fixed values otherwise.
 */
package app.auth;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.JsonBuildUtil;
import com.rich.oauth.util.MD5Utils;
import com.rich.oauth.util.TimeUtil;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token获取器
 */
public class TokenFetcher {

    public void requestToken(String currentAppId,
                             String currentApkSign, String currentTaskId,
                             String currentServiceType, final TokenResultCallback callback) {
        // With no callback, no caller could receive the result, so no request is sent.
        if (callback == null) {
            return;
        }

        // The same timestamp goes into both the signed map and the request body, so the two agree.
        String timeStamp = TimeUtil.getTime();
        // TreeMap keeps its keys in sorted order, so the map given to the digest iterates in the
        // same order every time.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("appId", currentAppId);
        // The signed map holds systemType as the string "2", while the body below sends the
        // integer 2.
        treeMap.put("systemType", "2");
        treeMap.put("timeStamp", timeStamp);
        treeMap.put("serviceType", currentServiceType);
        treeMap.put("taskId", currentTaskId);
        treeMap.put("param",
                currentApkSign);
        // 签名以 appId 作为密钥
        String sign = MD5Utils.getDigest(treeMap, currentAppId, "utf-8");

        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("appId", currentAppId);
            paramsJson.put("systemType", 2);
            paramsJson.put("timeStamp", timeStamp);
            paramsJson.put("serviceType", currentServiceType);
            paramsJson.put("taskId", currentTaskId);
            paramsJson.put("param",
                    currentApkSign);
            // The sign is added to the body only; it is not part of the map that was signed.
            paramsJson.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because the JSON body is not null, Volley sends this request as a POST.
        Request tokenRequest = new JsonObjectRequest("https://oauth.example/oauth_interface_tc/sdkInterface/v2/token",
                paramsJson, new Response.Listener() {
            @Override
            public void onResponse(Object result) {
                JSONObject response = (JSONObject) result;
                int code;
                String message;
                // A null body is reported with the fixed code 55556.
                if (response == null) {
                    code = 55556;
                    message = "token换取token返回的json为null";
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(code, message));
                } else {
                    // optInt returns 0 when status is missing or not numeric, so such a response
                    // takes the success branch, with token read through optString.
                    code = response.optInt("status");
                    message = response.optString("msg");
                    String token = response.optString("token");
                    if (code == 0) {
                        //请求成功
                        callback.getTokenSuccess(token);
                    } else {
                        //请求失败
                        callback.getTokenFailure(JsonBuildUtil.getJsonString(code, message));
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError responseError) {
                NetworkResponse error = responseError.networkResponse;
                // No HTTP response was received, so a fixed no-network code, 81010, is reported.
                if (error == null) {
                    //请求失败
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(81010,
                            "无网络，token换取失败，请打开网络，并稍后进行登录"));
                } else {
                    String result = new String(responseError.networkResponse.data);
                    int code;
                    String message;
                    try {
                        // An error body is first read as JSON to take the server's own status and
                        // msg.
                        JSONObject jsonObject = new JSONObject(result);
                        code = jsonObject.optInt("status");
                        message = jsonObject.optString("msg");
                        callback.getTokenFailure(JsonBuildUtil.getJsonString(code, message));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the body is not JSON, the HTTP status code and the raw body text are
                        // used instead.
                        callback.getTokenFailure(JsonBuildUtil.getJsonString(error.statusCode, result));
                    }
                }
            }
        });
        // The request uses a 10,000 ms initial timeout, at most one retry and a backoff multiplier
        // of 1.0.
        tokenRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0F));
        // Adding the request to the queue only enqueues it; this method returns before either
        // listener runs.
        RichAuth.getInstance().getRequestQueue().add(tokenRequest);
    }

}
