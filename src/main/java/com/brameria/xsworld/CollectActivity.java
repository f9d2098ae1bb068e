/*
 * Shows the activity_collect layout with the status bar made transparent over the toolbar. Tapping
 * the back icon finishes the screen.
 */
package com.brameria.xsworld;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;

public class CollectActivity extends BaseActivity {

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
    }

    @Override
    public void releaseOnDestroy() {

    }


    /**
     * This handler is wired by ButterKnife.bind in initValues and does nothing before that call.
     */
    @OnClick(R.id.iv_back)
    void back(){
        finish();
    }
}
