/*
 * Marker event without fields; its type alone is the message.
 */
package com.brameria.xsworld.bean.eventbus;

public class RefreshEvent {

    public RefreshEvent() {
    }
}
