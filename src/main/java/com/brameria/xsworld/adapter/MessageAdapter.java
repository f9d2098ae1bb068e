/*
 * Binds each Message in the list to one item_message row, filling that row's image and three text
 * views from the message.
 */
package com.brameria.xsworld.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.local.Message;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    public MessageAdapter(@Nullable List<Message> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Message item) {
        // BaseQuickAdapter calls this for every row it binds; icon is used as a drawable resource
        // id, and each setter returns the holder so the calls chain.
        helper.setImageResource(R.id.item_iv_message_icon, item.icon)
                .setText(R.id.item_tv_message_title, item.title)
                .setText(R.id.item_tv_message_content, item.content)
                .setText(R.id.item_tv_message_date, item.date);
    }
}
