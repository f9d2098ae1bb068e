/*
 * Binds each Coupon to a coupon card that shows its name, its condition, a validity range, its
 * price and a usage state taken from useed_status.
 */
package com.brameria.xsworld.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.remote.Coupon;
import com.brameria.xsworld.utils.DateConvert;
import com.brameria.xsworld.utils.MoneyConvert;

import java.util.List;

public class CouponAdapter extends BaseQuickAdapter<Coupon,BaseViewHolder>{
    public CouponAdapter(@Nullable List<Coupon> data) {
        super(R.layout.item_coupon, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon item) {
        // start_at and end_at pass through Long.valueOf outside the try, so a value that fails to
        // parse throws out of convert. Both ends use the "yyyy.MM.dd" pattern and are joined by
        // "~".
        helper.setText(R.id.item_tv_coupon_name,item.name)
                .setText(R.id.item_tv_coupon_condition,item.desc)
                .setText(R.id.item_tv_coupon_date,"有效期："+"\t"+
                        DateConvert.convertFromRemote("yyyy.MM.dd",Long.valueOf(item.start_at))+
                        "~"+
                        DateConvert.convertFromRemote("yyyy.MM.dd",Long.valueOf(item.end_at)));
        try{
            // If the conversion fails, the price shows "NaN" with no currency sign.
            helper.setText(R.id.item_tv_coupon_price,"￥"+ MoneyConvert.changeF2Y(String.valueOf(item.smoney)));
        } catch (Exception e){
            helper.setText(R.id.item_tv_coupon_price,"NaN");
        }
        // "0" gets its own background and hides the flag. "1" and every other value, null
        // included, share the second background and differ only in the flag image.
        if("0".equals(item.useed_status)){
            helper.setBackgroundRes(R.id.item_rl_coupon_root, R.drawable.bg_coupon_juhuang)
                    .setVisible(R.id.item_iv_coupon_flag,false);
        } else if("1".equals(item.useed_status)){
            helper.setBackgroundRes(R.id.item_rl_coupon_root, R.drawable.bg_coupon_hui)
                    .setVisible(R.id.item_iv_coupon_flag,true)
                    .setImageResource(R.id.item_iv_coupon_flag,R.drawable.icon_coupon_yishiyong);
        } else {
            helper.setBackgroundRes(R.id.item_rl_coupon_root, R.drawable.bg_coupon_hui)
                    .setVisible(R.id.item_iv_coupon_flag,true)
                    .setImageResource(R.id.item_iv_coupon_flag,R.drawable.icon_coupon_yiguoqi);
        }
    }
}
