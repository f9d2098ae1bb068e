/*
 * Plain holder of recipient name, phone, address and a default flag.
 */
package com.brameria.xsworld.bean.remote;

public class AddressInfoBean {
    public String recname;
    public String phone;
    public String address;
    public boolean isdefault;
}
