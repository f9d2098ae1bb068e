/*
 * Shows the feedback form screen and routes clicks on the back icon and the save text to one
 * listener, where the back icon closes the activity.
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

public class OpinionTicklingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_save)
    TextView tv_save;

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_opinion_tickling;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));

        // Both views share this activity as their listener, so onClick tells them apart by view
        // id.
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void releaseOnDestroy() {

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
