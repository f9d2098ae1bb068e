package com.brameria.xsworld.api.response;

import com.brameria.xsworld.bean.remote.GoodsInfoBean;
import com.brameria.xsworld.bean.remote.OrderInfoBean;

import java.util.List;

/**
 * Order list entry pairing an OrderInfoBean info object with a list of GoodsInfoBean entries.
 */
public class OrderListResponse {
    public List<GoodsInfoBean> goodsinfo;
    public OrderInfoBean info;
}
