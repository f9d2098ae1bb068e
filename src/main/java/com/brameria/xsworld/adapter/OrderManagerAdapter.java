/*
 * Binds each GoodsInfoBean to an order row and turns taps on its two action buttons into
 * ChangeOrderStatusEvent posts on the default EventBus. convert first fills the store, goods,
 * price and count fields. Then order_status decides which of tv_state_one and tv_state_two show,
 * what they say and what they do. Each event carries the row position read at tap time, the
 * order's order_index and an action code, so the subscriber needs no reference to this adapter.
 * Status values outside "0" to "4", null included, hide both buttons.
 */
package com.brameria.xsworld.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.eventbus.ChangeOrderStatusEvent;
import com.brameria.xsworld.bean.remote.GoodsInfoBean;
import com.brameria.xsworld.utils.MoneyConvert;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderManagerAdapter extends BaseQuickAdapter<GoodsInfoBean,BaseViewHolder> {
    public OrderManagerAdapter(@Nullable List<GoodsInfoBean> datas) {
        super(R.layout.item_order_manager, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodsInfoBean item) {
        // Chained calls run in order, so if a price conversion throws, the earlier fields are
        // already set and the total shows NaN.
        try {
            helper.setText(R.id.tv_store_name, item.belong_name)
                    .setBackgroundRes(R.id.iv_store_logo, R.drawable.icon_store_logo)
                    .setBackgroundRes(R.id.iv_goods_logo, R.drawable.icon_goods_logo)
                    .setText(R.id.tv_goods_info, item.name + item.desc)
                    .setText(R.id.tv_unit_price, "¥" + MoneyConvert.changeF2Y(Long.valueOf(item.pprice)))
                    .setText(R.id.tv_count, "x" + item.number)
                    .setText(R.id.tv_count_info, "共" + item.number + item.unit + "商品")
                    .setText(R.id.tv_total_price, "合计：¥" + MoneyConvert.changeF2Y(Long.valueOf(item.price)));
        }catch (Exception e){
            helper.setText(R.id.tv_total_price, "合计：¥NaN");
            // The stack trace goes only to standard error, and the row still binds its buttons
            // below.
            e.printStackTrace();
        }
        if("0".equals(item.order_status)){
            // Status "0" shows both buttons: tv_state_one posts action code 1 and tv_state_two
            // posts action code 2.
            helper.setVisible(R.id.tv_state_one,true)
                    .setText(R.id.tv_state_one,"取消订单");
            helper.setVisible(R.id.tv_state_two,true)
                    .setText(R.id.tv_state_two,"付款");
            helper.setOnClickListener(R.id.tv_state_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangeOrderStatusEvent(helper.getAdapterPosition(),item.order_index,1));
                }
            });
            helper.setOnClickListener(R.id.tv_state_two, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangeOrderStatusEvent(helper.getAdapterPosition(),item.order_index,2));
                }
            });
        }else if("1".equals(item.order_status)){
            // Status "1" shows only tv_state_one, which posts code 1. tv_state_two is hidden, so
            // its listener is left as it was.
            helper.setVisible(R.id.tv_state_one,true)
                    .setText(R.id.tv_state_one,"取消订单");
            helper.setVisible(R.id.tv_state_two,false);

            helper.setOnClickListener(R.id.tv_state_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangeOrderStatusEvent(helper.getAdapterPosition(),item.order_index,1));
                }
            });
        }else if("2".equals(item.order_status)){
            // Status "2" shows only tv_state_two, which posts code 4.
            helper.setVisible(R.id.tv_state_one,false);
            helper.setVisible(R.id.tv_state_two,true)
                    .setText(R.id.tv_state_two,"确认收货");
            helper.setOnClickListener(R.id.tv_state_two, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangeOrderStatusEvent(helper.getAdapterPosition(),item.order_index,4));
                }
            });
        }else if("3".equals(item.order_status)){
            helper.setVisible(R.id.tv_state_one,false);
            helper.setVisible(R.id.tv_state_two,true)
                    .setText(R.id.tv_state_two,"申请售后");
            // A recycled row may still hold the pay or confirm listener.
            helper.setOnClickListener(R.id.tv_state_two, null);

        }else if("4".equals(item.order_status)){
            helper.setVisible(R.id.tv_state_one,true)
                    .setText(R.id.tv_state_one,"联系客服");
            helper.setVisible(R.id.tv_state_two,true)
                    .setText(R.id.tv_state_two,"处理中");
            // Status "4" shows both buttons, but only tv_state_one reacts, posting code 5;
            // tv_state_two only shows a label here.
            helper.setOnClickListener(R.id.tv_state_two, null);
            helper.setOnClickListener(R.id.tv_state_one, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangeOrderStatusEvent(helper.getAdapterPosition(),item.order_index,5));
                }
            });
        }else {
            // Hiding both buttons makes any listeners left from a recycled row unreachable.
            helper.setVisible(R.id.tv_state_one,false);
            helper.setVisible(R.id.tv_state_two,false);
        }
    }
}
