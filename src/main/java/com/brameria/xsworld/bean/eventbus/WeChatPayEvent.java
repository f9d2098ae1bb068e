/*
 * Event carrying a single success flag for a payment result.
 */
package com.brameria.xsworld.bean.eventbus;

public class WeChatPayEvent {

    public boolean isSuccess;

    public WeChatPayEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
