/*
 * Login reply pairing a ThirdUserInfo object with an access token string.
 */
package com.brameria.xsworld.api.response;

import com.brameria.xsworld.bean.remote.ThirdUserInfo;

public class LoginResponse {
    public ThirdUserInfo userInfo;

    public String accessToken;

}
