/*
 * Store screen that only inflates its layout, makes the status bar transparent over the toolbar,
 * and closes when the back arrow is tapped.
 */
package com.brameria.xsworld;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;

/**
 * 商铺
 */

public class StoreActivity extends BaseActivity {
    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        // Binding is required for the @OnClick handler on back() to be attached.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
    }

    @Override
    public void releaseOnDestroy() {

    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }
}
