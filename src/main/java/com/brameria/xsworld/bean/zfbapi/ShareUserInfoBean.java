/*
 * Holder of a user-info reply with a success object, an error object and a sign string; either
 * object may be null, so check before reading it.
 */
package com.brameria.xsworld.bean.zfbapi;

public class ShareUserInfoBean {

    public ShareResponse alipay_user_info_share_response;
    public ErrorResponse error_response;
    public String sign;

    /**
     * Non-static inner class of success fields; flags such as gender and is_certified are
     * single-letter Strings, like the sample's F.
     */
    public class ShareResponse {
        /**
         * code : 10000
         * msg : Success
         * is_student_certified : F
         * user_type : 1
         * user_status : W
         * is_certified : F
         * gender : F
         */

        public String code;
        public String msg;
        public String user_id;
        public String avatar;
        public String province;
        public String city;
        public String nick_name;
        public String is_student_certified;
        public String user_type;
        public String user_status;
        public String is_certified;
        public String gender;
    }

    /**
     * Error details; every value is a String, so compare code as text.
     */
    public class ErrorResponse {
        /**
         * code : 40002
         * msg : Invalid Arguments
         * sub_code : isv.code-invalid
         * sub_msg : 授权码code无效
         */

        public String code;
        public String msg;
        public String sub_code;
        public String sub_msg;
    }
}
