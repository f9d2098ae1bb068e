/*
 * Event object carrying a single boolean flag about an address change.
 */
package com.brameria.xsworld.bean.eventbus;

public class ChangeAddressEvent {
    public boolean flag;

    public ChangeAddressEvent(boolean flag) {
        this.flag = flag;
    }
}
