/*
 * Plain holder of one goods entry; its values, prices included, are Strings that need parsing
 * before arithmetic.
 */
package com.brameria.xsworld.bean.remote;

public class GoodsInfoBean {
    public String code;
    public String desc;
    public String price;
    public String number;
    public String gid;
    public String type;
    public String name;
    public String create_at;
    public String oid;
    public String place;
    public String vprice;
    public String pprice;
    /**
     * The only int field here, so it reads as zero when never assigned.
     */
    public int order_index;
    public String order_status;
    public String unit;
    public String status;
    public String belong_id;
    public String belong_name;
    public String pic;
}
