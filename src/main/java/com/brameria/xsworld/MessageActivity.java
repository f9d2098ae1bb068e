/*
 * Shows a fixed list of five message categories and opens MessageItemActivity for the one tapped.
 * initValues builds the list locally. Each entry has an icon and a title, and all share the same
 * placeholder content and the date "today". The same list backs both the adapter and the click
 * handler, so a click position indexes straight into it.
 */
package com.brameria.xsworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.adapter.MessageAdapter;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.local.Message;
import com.brameria.xsworld.ui.LinearItemDecoration;
import com.brameria.xsworld.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.rv_message)
    RecyclerView rv_message;

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));

        // Entries are not loaded from anywhere. Their order here is both the display order and the
        // position the click handler uses.
        List<Message> list = new ArrayList<>();
        Message message;
        message = new Message();
        message.icon = R.drawable.icon_msg_tixing;
        message.title = "提醒消息";
        message.content = "暂时没有新消息呢~";
        message.date = "今天";
        list.add(message);

        message = new Message();
        message.icon = R.drawable.icon_msg_xitong;
        message.title = "系统消息";
        message.content = "暂时没有新消息呢~";
        message.date = "今天";
        list.add(message);

        message = new Message();
        message.icon = R.drawable.icon_msg_huodong;
        message.title = "活动消息";
        message.content = "暂时没有新消息呢~";
        message.date = "今天";
        list.add(message);

        message = new Message();
        message.icon = R.drawable.icon_msg_tuijian;
        message.title = "推荐消息";
        message.content = "暂时没有新消息呢~";
        message.date = "今天";
        list.add(message);

        message = new Message();
        message.icon = R.drawable.icon_msg_jiaoyi;
        message.title = "交易消息";
        message.content = "暂时没有新消息呢~";
        message.date = "今天";
        list.add(message);

        rv_message.setLayoutManager(new LinearLayoutManager(this));
        // Draws a divider of size 2 in color_d between rows.
        rv_message.addItemDecoration(new LinearItemDecoration.Builder(this).color(R.color.color_d).size(2).build());
        MessageAdapter adapter = new MessageAdapter(list);
        // The listener reads list rather than the adapter's data. This works because the adapter
        // was given this list and this activity does not change the list after building it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The Message object itself travels in the Intent, and MessageItemActivity reads
                // it back with getSerializableExtra.
                Intent intent = new Intent(MessageActivity.this, MessageItemActivity.class);
                // The key must match the one MessageItemActivity reads.
                intent.putExtra(Constant.IntentKeys.MESSAGE.name(), list.get(position));
                startActivity(intent);
            }
        });
        rv_message.setAdapter(adapter);
    }

    @Override
    public void releaseOnDestroy() {

    }

    /**
     * ButterKnife.bind in initValues wires this handler to the back icon.
     */
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
}
