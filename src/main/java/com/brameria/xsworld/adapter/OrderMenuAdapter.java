/*
 * Binds each MenuBean to an order-menu tile with an icon and a label, and also registers ll_menu
 * for child clicks.
 */
package com.brameria.xsworld.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.local.MenuBean;

import java.util.List;

public class OrderMenuAdapter extends BaseQuickAdapter<MenuBean,BaseViewHolder>{
    public OrderMenuAdapter(@Nullable List<MenuBean> data) {
        super(R.layout.item_order_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        // addOnClickListener routes taps on ll_menu to the adapter's OnItemChildClickListener,
        // together with that view and the row position.
        helper.setImageResource(R.id.item_iv_menu_icon,item.icon)
                .setText(R.id.item_tv_menu_lable,item.lable)
                .addOnClickListener(R.id.ll_menu);
    }
}
