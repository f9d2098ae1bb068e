/*
 * Request payload holding only the did string for the delete-address call.
 */
package com.brameria.xsworld.api.request;

public class DeleteAddressRequest  extends TempleteRequest{

    public String did;
}
