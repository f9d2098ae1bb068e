/*
 * Event carrying the ThirdUserInfo object passed in at construction.
 */
package com.brameria.xsworld.bean.eventbus;

import com.brameria.xsworld.bean.remote.ThirdUserInfo;

public class LoginEvent {
    public ThirdUserInfo thirdUserInfo;

    public LoginEvent(ThirdUserInfo thirdUserInfo) {
        this.thirdUserInfo = thirdUserInfo;
    }

}
