/*
 * Holder of one order summary; the money fields use BigDecimal so decimal amounts such as 13.00
 * stay exact, while count and order_type are ints.
 */
package com.brameria.xsworld.bean.remote;

import java.math.BigDecimal;

public class OrderManagerBean {

    /**
     * store_logo : AwgsVx6een.jpg
     * unit_price : 13.00
     * goods_name_info : test;test
     * count : 2
     * freight : 2.00
     * total_price : 28.00
     * goods_logo : AwgsVx6een.jpg
     * order_type : 1
     */

    public String store_logo;
    /**
     * Unset BigDecimal fields stay null, whereas unset ints read as zero.
     */
    public BigDecimal unit_price;
    public String goods_name_info;
    public String store_name;
    public int count;
    public BigDecimal freight;
    public BigDecimal total_price;
    public String goods_logo;
    public int order_type;


}
