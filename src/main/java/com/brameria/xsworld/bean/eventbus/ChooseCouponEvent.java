/*
 * Event carrying a single chosen Coupon object.
 */
package com.brameria.xsworld.bean.eventbus;

import com.brameria.xsworld.bean.remote.Coupon;

public class ChooseCouponEvent {
    public Coupon coupon;

    public ChooseCouponEvent(Coupon coupon) {
        this.coupon = coupon;
    }
}
