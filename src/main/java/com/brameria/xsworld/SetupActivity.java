/*
 * Settings screen. It shows a fixed customer-service number and "V" plus the current app version.
 * Tapping its rows opens the feedback or about screen, dials the service number, or logs out. The
 * logout row is hidden when no user is logged in. Logging out calls AccountManager.logout, posts a
 * LogoutEvent on EventBus so subscribers can react, and closes the screen.
 */
package com.brameria.xsworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.LogoutEvent;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SetupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;// 返回键
    @BindView(R.id.tv_safety)
    TextView tv_safety;// 安全中心
    @BindView(R.id.tv_about)
    TextView tv_about;// 关于我们
    @BindView(R.id.tv_opinion)
    TextView tv_opinion;// 意见反馈
    @BindView(R.id.v_red)
    View v_red;// 红色小点儿
    @BindView(R.id.tv_phone)
    TextView tv_phone;// 客服电话
    @BindView(R.id.tv_version)
    TextView tv_version;// 版本号
    @BindView(R.id.tv_out)
    TextView tv_out;// 退出登录

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_setup;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));

        // The displayed number and the dialled number are separate literals, so change both
        // together.
        tv_phone.setText("400 - 555 - 0100");
        tv_version.setText("V"+ Utils.getCurrentVersioin(this));

        iv_back.setOnClickListener(this);
        tv_safety.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_opinion.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_out.setOnClickListener(this);

        // Hiding the row means the tv_out branch of onClick can only run while a user is logged
        // in.
        if (!AccountManager.isLogin(this)) {
            tv_out.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseOnDestroy() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_phone:
                // Hands the same text shown in tv_phone to Utils.callPhone.
                Utils.callPhone(this, "400 - 555 - 0100");
                break;
            case R.id.tv_opinion:
                // 意见反馈
                intent = new Intent(this, OpinionTicklingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about:
                // 关于我们
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_out:
                // 退出登录
                AccountManager.logout(this);
                // Posted after AccountManager.logout, then the screen closes.
                EventBus.getDefault().post(new LogoutEvent());
                this.finish();
                break;
        }
    }
}
