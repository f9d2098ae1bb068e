/*
 * Binds each Address to a row of the address list and sends every tap to one callback. convert
 * fills the name, the joined region and address, and the phone. It then wires the delete, edit,
 * row-body and set-default views so that each reports its own view id and the row's position. The
 * host must call setOnChildViewClickListener before any tap arrives, because every handler calls
 * the stored listener directly.
 */
package com.brameria.xsworld.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.remote.Address;

import java.util.List;

public class AddressManagerAdapter extends BaseQuickAdapter<Address,BaseViewHolder>{
    /**
     * Receives the id of the tapped child view (iv_del, iv_update, rl_content or ll_default), so
     * one method can switch on it.
     */
    public interface OnChildViewClickListener{
        void onChildClick(int id,int position);
    }
    OnChildViewClickListener onChildViewClickListener;
    public void setOnChildViewClickListener(OnChildViewClickListener onChildViewClickListener){
        this.onChildViewClickListener = onChildViewClickListener;
    }
    public AddressManagerAdapter(@Nullable List<Address> data) {
        super(R.layout.item_address_manager, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Address item) {
        // region and address are joined with no separator, and Java string concatenation turns a
        // null part into the text "null".
        helper.setText(R.id.tv_name,item.telname)
                .setText(R.id.tv_address,item.region+item.address)
                .setText(R.id.tv_phone,item.tel);
        helper.setOnClickListener(R.id.iv_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not at bind time, so it stays correct
                // after rows above this one are inserted or removed.
                onChildViewClickListener.onChildClick(R.id.iv_del,helper.getAdapterPosition());
            }
        });
        helper.setOnClickListener(R.id.iv_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClickListener.onChildClick(R.id.iv_update,helper.getAdapterPosition());
            }
        });
        helper.setOnClickListener(R.id.rl_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChildViewClickListener.onChildClick(R.id.rl_content,helper.getAdapterPosition());
            }
        });
        // Only status "1" gets the selected icon and the default label, and no set-default
        // action. Any other value, null included, gets the set-default action instead.
        if("1".equals(item.status)){
            // Clearing the listener stops a recycled row that last showed a non-default address
            // from still firing ll_default.
            helper.setOnClickListener(R.id.ll_default, null);
            helper.setBackgroundRes(R.id.iv_default, R.drawable.icon_cb_selected)
                    .setText(R.id.tv_default,"默认地址")
                    .setTextColor(R.id.tv_default,mContext.getResources().getColor(R.color.color_i));
        } else {
            helper.setOnClickListener(R.id.ll_default, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onChildViewClickListener.onChildClick(R.id.ll_default,helper.getAdapterPosition());
                }
            });
            helper.setBackgroundRes(R.id.iv_default, R.drawable.icon_cb_normal)
                    .setText(R.id.tv_default,"设为默认地址")
                    .setTextColor(R.id.tv_default,mContext.getResources().getColor(R.color.color_d));

        }

    }
}
