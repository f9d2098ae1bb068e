/*
 * Reply to the cancel-order call, holding a single sattus string.
 */
package com.brameria.xsworld.api.response;

public class CancelOrderResponse {

    public String sattus;
}
