/*
 * Plain holder of one order record, every field a String; the sample shows update_at can be empty,
 * so check it before parsing.
 */
package com.brameria.xsworld.bean.remote;

public class OrderInfoBean {
    /**
     * type : 01
     * code : F5F33630
     * price : 3460.00
     * oid : 51456
     * create_at : 2017-04-19 10:11:03
     * status : 1
     * update_at :
     */

    public String card_id;
    public String type;
    public String code;
    public String price;
    public String oid;
    public String create_at;
    public String uid;
    public String status;
    public String update_at;
}
