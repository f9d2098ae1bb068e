/*
 * Holder of an OAuth token reply; expires_in is an int, the rest Strings.
 */
package com.brameria.xsworld.bean.wxapi;

public class AccessTokenBean {

    /**
     * expires_in : 7200
     * scope : snsapi_userinfo
     */

    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
    public String scope;
    public String unionid;
}
