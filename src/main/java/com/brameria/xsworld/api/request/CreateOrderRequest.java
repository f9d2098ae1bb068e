/*
 * Order-creation payload: address, coupon, type and price strings plus a string-to-string goods
 * map.
 */
package com.brameria.xsworld.api.request;

import java.util.Map;

public class CreateOrderRequest extends TempleteRequest {

    public String addressId;
    public String couponId;
    public String type;
    public Map<String, String> goods;
    public String price;
}
