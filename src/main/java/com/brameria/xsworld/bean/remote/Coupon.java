package com.brameria.xsworld.bean.remote;

/**
 * Time values come in two shapes: get_time and useed_time as plain numbers, start_at and end_at as
 * "yyyy-MM-dd HH:mm:ss" text.
 */
public class Coupon {
    /**
     * get_time : 1495174719
     * money : 10
     * name : 50元面板卡兑换券
     * sid : Y2
     * desc : 面板卡
     * type : 1
     * orderid : 180730
     * useed_status : none
     * useed_time : 0
     * end_at : 2017-12-21 00:00:00
     * smoney : 10
     * status : 0
     * start_at : 2017-03-21 00:00:00
     */

    public String get_time;
    public String shopid;
    public String money;
    public String uid;
    public String name;
    public String sid;
    public String cid;
    public String desc;
    public String type;
    public String orderid;
    public String useed_status;
    public String useed_time;
    public String end_at;
    public String smoney;
    public String status;
    public String start_at;
}
