/*
 * Login payload: a type string plus auth, name, icon and verification-code strings, all public.
 */
package com.brameria.xsworld.api.request;

public class LoginRequest extends TempleteRequest {
    public String type;

    public String authId;
    public String authtoken;
    public String name;
    public String icon;
    public String verifCode;
}
