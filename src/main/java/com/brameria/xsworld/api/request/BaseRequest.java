/*
 * Generic envelope with JSON-RPC style fields wrapping a typed params payload.
 */
package com.brameria.xsworld.api.request;

public class BaseRequest<T> {

    public String jsonrpc;
    public String method;
    public T params;
    public String id;

}
