/*
 * Goods-detail reply: one InfoBean holding the item's descriptive, price, stock, sales and timing
 * fields as strings, plus five lists of media-style entries. The five list element types each hold
 * the same gid, inorder, type and url strings, yet they are separate classes, so a list of one
 * type cannot be assigned to a field of another. Only InfoBean implements Serializable, so it is
 * the only part of this reply that can go through Java serialization, for example as an Android
 * Intent extra.
 */
package com.brameria.xsworld.api.response;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoResponse {
    public InfoBean info;
    public List<BannerBean> banner;
    public List<SpxqBean> spxq;
    public List<SpspBean> spsp;
    public List<TwxqBean> twxq;
    public List<TjBean> tj;

    /**
     * No serialVersionUID is declared, so the serialization id is computed from the class shape
     * and changes whenever fields are added or removed.
     */
    public static class InfoBean implements Serializable {

        public String gdesc;
        public String gid;
        public String gcode;
        public String gname;
        public String pic;
        public String gtype;
        public String unit;
        public String place;
        public String price;
        public String stock;
        public String sold;
        public String vprice;
        public String sprice;
        public String integral;
        public String start_at;
        public String end_at;
        public String belong_id;
        public String belong_name;
        /**
         * Like every other field here, inorder is text; callers must parse it before any numeric
         * ordering.
         */
        public String inorder;
        public String status;
    }

    public static class BannerBean {

        public String gid;
        public String inorder;
        public String type;
        public String url;
    }

    public static class SpxqBean {

        public String gid;
        public String inorder;
        public String type;
        public String url;
    }

    public static class SpspBean {

        public String gid;
        public String inorder;
        public String type;
        public String url;
    }

    public static class TwxqBean {

        public String gid;
        public String inorder;
        public String type;
        public String url;
    }

    public static class TjBean {

        public String gid;
        public String inorder;
        public String type;
        public String url;
    }
}
