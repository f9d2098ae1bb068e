/*
 * Serializable holder of a user's account values, all Strings, so integrad and money need parsing;
 * the sample shows money can be negative.
 */
package com.brameria.xsworld.bean.remote;

import java.io.Serializable;

public class LocalUserInfo implements Serializable {

    /**
     * utype : uid
     * ustatus : 0
     * integrad : 1937600.00
     * money : -5796245.49
     * level : 1
     * create_at : 2017-04-12 10:06:56
     */

    public String uid;
    public String utype;
    public String name;
    public String ustatus;
    public String pic;
    public String integrad;
    public String money;
    public String level;
    public String create_at;
}
