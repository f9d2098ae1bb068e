package com.brameria.xsworld.api.response;

/**
 * Create-order reply with status, couponId, type, price and orderId strings.
 */
public class CreateOrderResponse {

    public String status;
    public String couponId;
    public String type;
    public String price;
    public String orderId;
}
