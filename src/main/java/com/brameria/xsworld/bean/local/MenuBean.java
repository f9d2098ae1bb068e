/*
 * Plain holder pairing an int icon value with its lable text.
 */
package com.brameria.xsworld.bean.local;

public class MenuBean {

    public int icon;
    public String lable;
}
