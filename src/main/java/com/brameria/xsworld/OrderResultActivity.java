/*
 * Shows a payment-success result with a fixed icon and message, and ends the purchase flow on any
 * way out. The back icon, the OK button and the system back key all go through finishAll.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.utils.ActivityFinishUtils;

public class OrderResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_result_logo)
    ImageView iv_result_logo;
    @BindView(R.id.tv_result_info)
    TextView tv_result_info;

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_order_result;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));

        iv_result_logo.setImageResource(R.drawable.icon_pay_success);
        tv_result_info.setText("支付成功\n感谢您的支持");

        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void releaseOnDestroy() {

    }

    /**
     * Calls ActivityFinishUtils.unregister for ConfirmOrderActivity and GoodsInfoActivity before
     * finishing, so both calls happen whichever exit the user takes.
     */
    private void finishAll() {
        ActivityFinishUtils.unregister(ConfirmOrderActivity.class);
        ActivityFinishUtils.unregister(GoodsInfoActivity.class);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishAll();
                break;
            case R.id.btn_ok:

                finishAll();
                break;
        }
    }

    /**
     * Runs finishAll after the default back handling, so the two unregister calls also happen on
     * the system back key.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAll();
    }
}
