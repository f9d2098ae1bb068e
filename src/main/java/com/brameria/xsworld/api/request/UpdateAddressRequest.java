/*
 * Address update payload with did plus the contact, region, coordinate and address strings; unlike
 * the add and edit payloads, it has no status field.
 */
package com.brameria.xsworld.api.request;

public class UpdateAddressRequest extends TempleteRequest{

    public String did;
    public String tel;
    public String telname;
    public String region;
    public String lon;
    public String lat;
    public String address;
    public String key;
    public String sex;
}
