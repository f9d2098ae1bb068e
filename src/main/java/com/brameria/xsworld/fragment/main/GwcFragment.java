/*
 * Shows the frag_gwc screen with an underlined link; tapping it switches the host MainActivity's
 * tab host to tab index 2. initValues binds the views and registers this fragment with EventBus,
 * and releaseOnDestroy unregisters it, so those two calls must stay paired.
 */
package com.brameria.xsworld.fragment.main;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brameria.xsworld.MainActivity;
import com.brameria.xsworld.R;
import com.brameria.xsworld.base.BaseFragment;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GwcFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_go_hone)
    TextView tv_go_hone;

    @Override
    public void initParams() {
    }

    @Override
    public int bindLayoutId() {
        return R.layout.frag_gwc;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this, fView);
        EventBus.getDefault().register(this);

        tv_go_hone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_go_hone.setOnClickListener(this);

        if (!Utils.webHideOrShow(activity, fView.findViewById(R.id.ll_network))) {
            return;
        }

    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_hone:
                ((MainActivity) activity).mTabHost.setCurrentTab(2);
                break;
        }
    }
}
