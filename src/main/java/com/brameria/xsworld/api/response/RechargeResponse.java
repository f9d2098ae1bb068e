/*
 * Payment parameters returned for a recharge, all held as strings. The fields up to notify_url
 * describe an order and its signature, and the fields from appid on form a second set of app-pay
 * parameters.
 */
package com.brameria.xsworld.api.response;

import com.google.gson.annotations.SerializedName;

public class RechargeResponse {

    public String body;
    public String subject;
    public String out_trade_no;
    public String timeout_express;
    public String total_amount;
    public String product_code;
    public String sign;
    public String private_key;
    public String format;
    public String app_id;
    public String method;
    public String charset;
    public String sign_type;
    public String timestamp;
    public String notify_url;
    public String appid;// wx appid,
    public String partnerid; // (商户id)  mch_id
    public String prepayid; // (预支付回话标识)  prepay_id
    public String noncestr; // noncestr（随机字符串）
    /**
     * Because package is a Java keyword, the field is named packageT, and Gson's SerializedName
     * maps it to and from the JSON key package.
     */
    @SerializedName("package")
    public String packageT;
}
