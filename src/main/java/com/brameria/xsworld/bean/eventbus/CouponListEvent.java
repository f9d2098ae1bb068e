/*
 * Event carrying a list of Coupon objects together with a status string, both set once at
 * construction.
 */
package com.brameria.xsworld.bean.eventbus;

import com.brameria.xsworld.bean.remote.Coupon;

import java.util.List;

public class CouponListEvent {

    public List<Coupon> list;
    public String status;

    public CouponListEvent(List<Coupon> list, String status) {
        this.list = list;
        this.status = status;
    }
}
