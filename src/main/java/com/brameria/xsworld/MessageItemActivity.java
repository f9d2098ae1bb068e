/*
 * Shows one message category passed in from MessageActivity and puts its title in the toolbar.
 * From initValues until releaseOnDestroy it listens on the default EventBus, and it shows a short
 * toast whenever a RefreshEvent arrives.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.local.Message;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageItemActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private Message message;

    @Override
    public void initParams() {
        // The Message arrives under the IntentKeys.MESSAGE name. initValues reads message.title,
        // so this must run first and the extra must be present.
        message = (Message) getIntent().getSerializableExtra(Constant.IntentKeys.MESSAGE.name());
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_message_item;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        // Paired with the unregister in releaseOnDestroy, which stops the default bus from holding
        // this activity after it is destroyed.
        EventBus.getDefault().register(this);
        iv_back.setOnClickListener(this);

        tv_title.setText(message.title);

        if (Utils.webHideOrShow(MessageItemActivity.this, findViewById(R.id.ll_network))) {

        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, which the toast needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        T.showShort(this, "活动信息");
    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
