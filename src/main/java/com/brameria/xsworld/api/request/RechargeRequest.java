/*
 * Recharge payload naming a goodsId and a type, both as strings.
 */
package com.brameria.xsworld.api.request;

public class RechargeRequest extends TempleteRequest {

    public String goodsId;
    public String type;
}
