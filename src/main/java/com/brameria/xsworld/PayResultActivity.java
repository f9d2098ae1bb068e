/*
 * Shows the outcome of a top-up, chosen by the boolean "flag" intent extra: a success icon and
 * thank-you text when it is true, or a failure icon and retry text when it is false. The back
 * arrow only closes the screen. The OK button first calls ActivityFinishUtils.unregister for
 * CardBagActivity and RechargeActivity, then opens CardBagActivity and closes this screen.
 */
package com.brameria.xsworld;

import android.content.Intent;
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

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_result_logo)
    ImageView iv_result_logo;// 状态
    @BindView(R.id.tv_result_info)
    TextView tv_result_info;// 信息
    @BindView(R.id.btn_ok)
    Button btn_ok;// 充值成功 完成按钮

    /**
     * Result flag. initValues reads it to pick the icon and text, so it must be set by initParams
     * first.
     */
    boolean flag;

    @Override
    public void initParams() {
        // The default of true means an intent without the "flag" extra shows the success screen.
        flag = getIntent().getBooleanExtra("flag",true);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));

        if(flag){
            iv_result_logo.setImageResource(R.drawable.icon_pay_success);
            tv_result_info.setText("充值成功\n感谢您的支持 !");
        } else {
            iv_result_logo.setImageResource(R.drawable.icon_pay_faild);
            tv_result_info.setText("充值失败\n请重新充值 !");
        }


        iv_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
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
            case R.id.btn_ok:
                // Both classes are unregistered before the card bag screen is started.
                // RechargeActivity registers itself in its own initParams.
                ActivityFinishUtils.unregister(CardBagActivity.class);
                ActivityFinishUtils.unregister(RechargeActivity.class);
                Intent card = new Intent(this,CardBagActivity.class);
                startActivity(card);
                finish();
                break;
        }
    }
}
