/*
 * Binds each RechargeListResponse to a row of the recharge history: type picks the channel icon
 * and label, and every row shows the same pay-type label and a "+"-prefixed price in color_i.
 */
package com.brameria.xsworld.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.api.response.RechargeListResponse;
import com.brameria.xsworld.utils.MoneyConvert;

import java.util.List;

public class CardDetailAdapter extends BaseQuickAdapter<RechargeListResponse,BaseViewHolder>{
    /**
     * Hides the mContext inherited from BaseQuickAdapter; convert reads this one, which the
     * constructor argument sets.
     */
    private Context mContext ;
    public CardDetailAdapter(Context context, @Nullable List<RechargeListResponse> data) {
        super(R.layout.item_card_detail, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeListResponse item) {
        // Only "1" and "2" get their own icon, and any other type, null included, falls to the
        // third.
        if("1".equals(item.type)){
            helper.setBackgroundRes(R.id.iv_channel,R.drawable.icon_card_detail_zhifubao)
                    .setText(R.id.tv_mean,"支付宝支付");
        } else if("2".equals(item.type)){
            helper.setBackgroundRes(R.id.iv_channel,R.drawable.icon_card_detail_weixin)
                    .setText(R.id.tv_mean,"微信支付");
        } else {
            helper.setBackgroundRes(R.id.iv_channel,R.drawable.icon_card_detail_vip)
                    .setText(R.id.tv_mean,"会员卡支付");
        }
        helper.setText(R.id.tv_pay_type,"充值")
                .setTextColor(R.id.tv_price,mContext.getResources().getColor(R.color.color_i));
        // Any exception from the conversion is caught, and the price then reads "+NaN" instead of
        // the bind failing.
        try{
            helper.setText(R.id.tv_price,"+"+ MoneyConvert.changeF2Y(item.price));
        } catch (Exception e){
            helper.setText(R.id.tv_price,"+NaN");
        }
        helper.setText(R.id.tv_date,item.create_at);
    }
}
