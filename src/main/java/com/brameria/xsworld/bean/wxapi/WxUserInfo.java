/*
 * Holder of a user profile reply; sex is an int, so an unset value reads as zero.
 */
package com.brameria.xsworld.bean.wxapi;

public class WxUserInfo {

    /**
     * sex : 1
     * language : zh_CN
     * country : 中国
     * privilege : []
     */

    public String openid;
    public String nickname;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
}
