/*
 * Holder of a token reply: the token values sit in a nested response object, alongside a separate
 * sign string.
 */
package com.brameria.xsworld.bean.zfbapi;

public class AccessTokenBean {

    public ResponseTokenBean alipay_system_oauth_token_response;
    public String sign;

    /**
     * Non-static inner class; its expiry values are Strings, so parse them before comparing times.
     */
    public class ResponseTokenBean {
        /**
         * expires_in : 31536000
         * re_expires_in : 31536000
         */

        public String access_token;
        public String alipay_user_id;
        public String expires_in;
        public String re_expires_in;
        public String refresh_token;
        public String user_id;
        public String code;
        public String msg;
        public String sub_code;
        public String sub_msg;
    }
}
