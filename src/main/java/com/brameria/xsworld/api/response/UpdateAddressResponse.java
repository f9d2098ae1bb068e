package com.brameria.xsworld.api.response;

public class UpdateAddressResponse {

    public String status;
}
