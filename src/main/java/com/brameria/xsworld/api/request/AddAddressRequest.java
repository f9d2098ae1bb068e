/*
 * Plain public string fields for an add-address request; every value, coordinates included, is
 * held as text.
 */
package com.brameria.xsworld.api.request;

public class AddAddressRequest extends TempleteRequest {
    public String tel;
    public String telname;
    public String region;
    public String lon;
    public String lat;
    public String address;
    public String key;
    public String sex;
    public String status;
}
