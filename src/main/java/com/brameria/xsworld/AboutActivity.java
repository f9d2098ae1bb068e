/*
 * Shows the about screen. After binding its views it makes the status bar transparent over the
 * toolbar and lets the back icon close the activity.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_about;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;


    @Override
    public void initValues(Bundle savedInstanceState) {
        // Fills iv_back; this must run before the listener is set below, or iv_back is still null.
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        iv_back.setOnClickListener(this);
    }

    @Override
    public void releaseOnDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is routed here; any other id falls through to default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
