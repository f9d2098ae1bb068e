/*
 * Request payload holding a single status string for the order list call.
 */
package com.brameria.xsworld.api.request;

public class OrderListRequest extends TempleteRequest {
    public String status;
}
