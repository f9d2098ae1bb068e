/*
 * Serializable holder for one address entry; every field, coordinates included, is a String, so
 * callers must parse lat, lon and status before numeric use.
 */
package com.brameria.xsworld.bean.remote;

import java.io.Serializable;

public class Address implements Serializable {
    /**
     * did : 3
     * sex : 男
     * status : 1 1是收货地址0否
     * create_at : 2017-04-06 10:10:10
     */

    public String did;
    public String uid;
    public String tel;
    public String address;
    public String sex;
    public String status;
    public String lat;
    public String lon;
    public String telname;
    public String region;
    public String create_at;
    public String key;


}
