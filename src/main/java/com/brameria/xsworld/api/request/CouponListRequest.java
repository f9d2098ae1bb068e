/*
 * Request payload holding a single status string for the coupon list call.
 */
package com.brameria.xsworld.api.request;

public class CouponListRequest extends TempleteRequest{

    public String status;
}
