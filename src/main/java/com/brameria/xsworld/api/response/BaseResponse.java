/*
 * Generic JSON-RPC style reply carrying either a typed result or a nested Error with a code and a
 * message.
 */
package com.brameria.xsworld.api.response;

public class BaseResponse<T> {
    public String code;
    public String id;
    public T result;
    public Error error;
    public String jsonrpc;

    public class Error{
        public String code;
        public String message;
    }
}
