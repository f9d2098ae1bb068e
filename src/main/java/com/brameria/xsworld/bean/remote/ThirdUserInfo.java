/*
 * Plain holder of a user's profile values, every one a String.
 */
package com.brameria.xsworld.bean.remote;

public class ThirdUserInfo {
    public String uid;
    public String nick_name;
    public String signature;
    public String birthday;
    public String first;
    public String userAgent;
    public String thumbnail;
    public String sex;
}
