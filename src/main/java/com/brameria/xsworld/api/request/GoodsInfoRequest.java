/*
 * Request payload carrying only the gid string for the goods-detail call.
 */
package com.brameria.xsworld.api.request;

public class GoodsInfoRequest extends TempleteRequest{

    public String gid;
}
