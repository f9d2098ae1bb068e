package com.brameria.xsworld.bean.remote;

/**
 * Price fields (price, vprice, pprice) arrive as decimal text such as "2340.00"; parse them before
 * doing arithmetic.
 */
public class CardDetailBean {

    /**
     * gid : 1
     * type : 01
     * name : П3餐卡·V5
     * unit : 张
     * number : 1
     * price : 2340.00
     * desc : 商品描述
     * oid : 1
     * status : 有效
     */

    public String gid;
    /**
     * Kept as text so a type like "01" keeps its leading zero.
     */
    public String type;
    public String name;
    public String unit;
    public String code;
    public String number;
    public String price;
    public String desc;
    public String oid;
    public String status;
    public String belong_name;
    public String belong_id;
    public String pic;
    public String create_at;
    public String place;
    public String vprice;
    public String pprice;
}
