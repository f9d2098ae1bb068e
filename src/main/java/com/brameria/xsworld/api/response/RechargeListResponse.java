package com.brameria.xsworld.api.response;

/**
 * Recharge record row: ids, price, description, name, code, status, type, and create and update
 * times, all as strings.
 */
public class RechargeListResponse {

    public String oid;
    public String uid;
    public String price;
    public String desc;
    public String name;
    public String code;
    public String status;
    public String type;
    public String create_at;
    public String update_at;
}
