package com.brameria.xsworld.bean.remote;

/**
 * Server activity record; every field, start_at and end_at included, stays as raw text.
 */
public class Activity {
    /**
     * hid : 1
     * gid : 1
     * pic : astashsahhaashahsasha
     * name : 开业大酬宾
     * start_at : 8:20
     * end_at :10:30
     * inorder : 1
     */

    public String hid;
    public String gid;
    public String pic;
    public String name;
    public String start_at;
    public String end_at;
    public String inorder;
}
