/*
 * Request payload carrying a single orderId string for cancellation.
 */
package com.brameria.xsworld.api.request;

public class CancelOrderRequest extends TempleteRequest{

    public String orderId;
}
