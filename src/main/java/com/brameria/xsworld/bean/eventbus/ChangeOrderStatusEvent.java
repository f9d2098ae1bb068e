package com.brameria.xsworld.bean.eventbus;

/**
 * Event carrying an order's list position, order index and action code.
 */
public class ChangeOrderStatusEvent {

    public int order_index;
    public int action;
    public int position;

    /**
     * The argument order is position, then order_index, then action; swapping the two leading ints
     * compiles silently.
     */
    public ChangeOrderStatusEvent(int position, int order_index,int action) {
        this.position = position;
        this.order_index = order_index;
        this.action = action;
    }
}
