/*
 * Builds Alipay authorization parameters and turns them into two strings that share one ascending
 * key order: a URL-encoded parameter string and a sign fragment computed over the unencoded text.
 * A time-based trade number is produced separately.
 */
package com.brameria.xsworld.zfbpay;

import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipaySignature;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * 构造支付宝授权参数并签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 授权登录参数
     */
    public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
        // A HashMap has no order; both output methods sort through a TreeMap, so insertion order
        // here does not matter.
        Map<String, String> map = new HashMap<>();
        map.put("apiname", "com.alipay.account.auth");
        map.put("method", "alipay.open.auth.sdk.code.get");
        map.put("app_id", app_id);
        map.put("app_name", "mc");
        map.put("biz_type", "openservice");
        map.put("pid", pid);
        map.put("product_id", "APP_FAST_LOGIN");
        map.put("scope", "kuaijie");
        map.put("target_id", target_id);
        map.put("auth_type", "AUTHACCOUNT");
        map.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return map;
    }

    /**
     * 按键排序、值经 URL 编码的 k=v&k=v
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Keys are sorted in String natural order and left unencoded, and only values are encoded,
        // so {b="x y", a="1"} becomes a=1&b=x+y.
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * 对按键排序的原始 k=v&k=v 签名，返回 sign=URL编码后的签名
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            // The signed content uses raw values, unlike buildOrderParam, but the same key order.
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        String sign = "";
        try {
            // On AlipayApiException the trace is printed and sign keeps its initial value.
            sign = AlipaySignature.rsaSign(content.toString(), rsaKey, "utf-8", rsa2 ? "RSA2" : "RSA");
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }
        // The signature is URL-encoded because its Base64 text can contain +, / and =.
        return "sign=" + encode(sign);
    }

    /**
     * 时间加随机数的商户订单号
     */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // Ten digits of month, day, hour, minute and second, followed by a number from 0 to 99999
        // without padding, so the result is 11 to 15 digits long.
        return time + new Random().nextInt(100000);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback of returning
            // the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
