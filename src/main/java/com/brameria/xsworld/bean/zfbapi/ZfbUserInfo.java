package com.brameria.xsworld.bean.zfbapi;

/**
 * Flat copy of the user fields in the share response, without the code and msg pair.
 */
public class ZfbUserInfo {

    /**
     * is_student_certified : F
     * user_type : 1
     * user_status : W
     * is_certified : F
     * gender : F
     */

    public String user_id;
    public String avatar;
    public String province;
    public String city;
    public String nick_name;
    public String is_student_certified;
    public String user_type;
    public String user_status;
    public String is_certified;
    public String gender;// 性别（F：女性；M：男性）
}
