/*
 * Serializable plain holder of an int icon and three text fields.
 */
package com.brameria.xsworld.bean.local;

import java.io.Serializable;

public class Message implements Serializable {

    public int icon;
    public String title;
    public String date;
    public String content;
}
