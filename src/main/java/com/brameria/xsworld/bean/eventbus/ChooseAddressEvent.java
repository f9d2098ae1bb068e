/*
 * Event carrying a single chosen Address object.
 */
package com.brameria.xsworld.bean.eventbus;

import com.brameria.xsworld.bean.remote.Address;

public class ChooseAddressEvent {
    public Address address;

    public ChooseAddressEvent(Address address) {
        this.address = address;
    }
}
