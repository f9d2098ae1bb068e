/*
 * Carries the same public string fields as the add-address payload, plus a leading did.
 */
package com.brameria.xsworld.api.request;

public class EditAddressRequest extends TempleteRequest{

    public String did;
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
