/*
 * Binds each CardInfoResponse to a price button. The button at currentPriceIndex gets the selected
 * style and all others the normal style. Every button is registered for child clicks so the host
 * can pick a new index.
 */
package com.brameria.xsworld.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.api.response.CardInfoResponse;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<CardInfoResponse,BaseViewHolder>{
    private Context mContext ;
    /**
     * Compared with the row's adapter position on every bind, so a value that matches no position,
     * such as -1, leaves every button normal.
     */
    private int currentPriceIndex;
    public RechargeAdapter(Context context, @Nullable List<CardInfoResponse> data,int index) {
        super(R.layout.item_recharge_price, data);
        mContext = context;
        currentPriceIndex = index;
    }

    @Override
    protected void convert(BaseViewHolder helper, CardInfoResponse item) {
        if(currentPriceIndex == helper.getAdapterPosition()){
            helper.setBackgroundRes(R.id.btn_price,R.drawable.btn_recharge_price_selected)
                    .setTextColor(R.id.btn_price,mContext.getResources().getColor(R.color.color_f))
                    .setText(R.id.btn_price,item.price+" 元")
                    .addOnClickListener(R.id.btn_price);
        } else {
            helper.setBackgroundRes(R.id.btn_price,R.drawable.btn_recharge_price_normal)
                    .setTextColor(R.id.btn_price,mContext.getResources().getColor(R.color.color_a))
                    .setText(R.id.btn_price,item.price+" 元")
                    .addOnClickListener(R.id.btn_price);
        }
    }

    /**
     * Only stores the index; rows change style when they are next bound, for example after
     * notifyDataSetChanged.
     */
    public void setCurrentPriceIndex(int currentPriceIndex) {
        this.currentPriceIndex = currentPriceIndex;
    }
}
