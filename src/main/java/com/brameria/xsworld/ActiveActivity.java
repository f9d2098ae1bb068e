/*
 * Shows the active screen with a transparent status bar over the toolbar; its back icon, wired
 * through the @OnClick binding, finishes the activity.
 */
package com.brameria.xsworld;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;

public class ActiveActivity extends BaseActivity {
    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_active;
    }


    @Override
    public void initValues(Bundle savedInstanceState) {
        // Attaches the @OnClick handler for back; without this call the back icon does nothing.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
    }

    @Override
    public void releaseOnDestroy() {

    }

    @OnClick(R.id.iv_back)
    void back() {
        this.finish();
    }
}
