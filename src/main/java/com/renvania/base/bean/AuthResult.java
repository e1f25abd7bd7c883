/*
 * Splits a result map into status, raw result and memo, then splits the raw result on & and picks
 * out three keyed values. The no-argument constructor leaves every field null, and no code in this
 * class assigns auth_info or verify_id.
 */
package com.renvania.base.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果；也是实名认证预咨询的结果（auth_info 交给支付宝授权，verify_id 用于完成认证）
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;
    private String auth_info;
    private String verify_id;

    public AuthResult() {
    }

    /**
     * @param rawResult      支付宝返回的结果：resultStatus、result、memo
     * @param removeBrackets 去掉 result 中各值两边的引号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            // A null map leaves every field null.
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            // An empty or missing result skips parsing, so the three parsed values stay null.
            return;
        }
        for (String value : result.split("&")) {
            // Matching is by key prefix and the first matching branch wins; a later pair with the
            // same key overwrites the earlier value.
            if (value.startsWith("alipay_open_id")) {
                alipayOpenId = valueOf(value, removeBrackets);
            } else if (value.startsWith("auth_code")) {
                authCode = valueOf(value, removeBrackets);
            } else if (value.startsWith("result_code")) {
                resultCode = valueOf(value, removeBrackets);
            }
        }
    }

    private static String valueOf(String pair, boolean removeBrackets) {
        // Takes everything after the first =; with no = in the pair, indexOf gives -1 and the
        // whole pair is returned.
        String value = pair.substring(pair.indexOf('=') + 1);
        // For example, auth_code="abc" yields abc when stripping and "abc" otherwise; the length
        // check keeps a lone quote from being cut to an invalid range.
        if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getAuth_info() {
        return auth_info;
    }

    public String getVerify_id() {
        return verify_id;
    }
}
