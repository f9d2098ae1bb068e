/*
 * Wraps the map returned by Alipay's authorization, keeping resultStatus and extracting
 * result_code and auth_code from the ampersand-joined result string.
 */
package com.brameria.xsworld.zfbpay;

import java.util.Map;

/**
 * 支付宝授权结果（AuthTask.authV2 返回的 Map）。result 形如 success="true"&result_code="200"&auth_code="..."
 */
public class AuthResult {

    private final String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets 去掉值两端的引号和括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // Without a result entry both codes stay null.
        if (result == null) {
            return;
        }
        // Pairs without '=' are skipped and the key is cut at the first '=', so a value may itself
        // contain '='; a repeated key keeps its last value, and keys other than the two codes are
        // ignored.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                // Strips leading quotes or braces and trailing quotes or braces, so
                // result_code="200" yields 200.
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /**
     * 9000 为请求处理成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 200 为授权成功
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
