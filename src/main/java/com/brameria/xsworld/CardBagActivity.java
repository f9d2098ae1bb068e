/*
 * Shows the membership card wallet. VIP users see a card panel with their balance and a background
 * chosen by VIP level; others see a not-open panel linking to recharge. The activity registers
 * with ActivityFinishUtils in initParams and unregisters by class in releaseOnDestroy. Taps route
 * through onClick to the card manager, card detail and recharge screens.
 */
package com.brameria.xsworld;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.ActivityFinishUtils;
import com.brameria.xsworld.utils.MoneyConvert;

public class CardBagActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void initParams() {
        // Paired with unregister(getClass()) in releaseOnDestroy.
        ActivityFinishUtils.register(this);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_card_bag;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_account_manager)
    TextView tv_account_manager;
    @BindView(R.id.tv_card_manager)
    TextView tv_card_manager;
    @BindView(R.id.tv_card_detail)
    TextView tv_card_detail;
    @BindView(R.id.tv_price_integer)
    TextView tv_price_integer;
    @BindView(R.id.rl_card_type)
    RelativeLayout rl_card_type;
    @BindView(R.id.rl_not_open)
    RelativeLayout rl_not_open;
    @BindView(R.id.tv_not_open)
    TextView tv_not_open;
    @BindView(R.id.btn_pay)
    Button btn_pay;
    boolean isOpen = false;

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        if (AccountManager.isVip(this)) {
            rl_not_open.setVisibility(View.GONE);
            rl_card_type.setVisibility(View.VISIBLE);
            // Any exception while reading the user info or converting the money leaves the price
            // showing NaN instead of crashing the page.
            try {
                tv_price_integer.setText(MoneyConvert.changeF2Y(AccountManager.getLocalUserInfo(this).money));
            } catch (Exception e) {
                tv_price_integer.setText("NaN");
            }
            int level = AccountManager.getVipLevel(this);
            // Level 2 gets the quarter background and level 3 the year background; any other level
            // keeps the layout's default.
            if (level == 2) {
                rl_card_type.setBackgroundResource(R.drawable.bg_member_quarter);
            } else if (level == 3) {
                rl_card_type.setBackgroundResource(R.drawable.bg_member_year);
            }
        } else {
            rl_card_type.setVisibility(View.GONE);
            rl_not_open.setVisibility(View.VISIBLE);
            // The not-open link gets a listener only here, so it is clickable only for non-VIP
            // users.
            tv_not_open.setOnClickListener(this);
        }
        // The underline is applied even when the link is hidden.
        tv_not_open.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        iv_back.setOnClickListener(this);
        tv_account_manager.setOnClickListener(this);
        tv_card_manager.setOnClickListener(this);
        tv_card_detail.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void releaseOnDestroy() {
        ActivityFinishUtils.unregister(getClass());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_card_manager:
                Intent cardManagerIntent = new Intent(this, CardManagerActivity.class);
                startActivity(cardManagerIntent);
                break;
            case R.id.tv_card_detail:
                Intent cardDetailIntent = new Intent(this, CardDetailActivity.class);
                startActivity(cardDetailIntent);
                break;
            case R.id.tv_not_open:
                Intent payNotOpenIntent = new Intent(this, RechargeActivity.class);
                // Both recharge entries pass a "selected" string: "100" from the not-open link and
                // "-1" from the pay button.
                payNotOpenIntent.putExtra("selected", "100");
                startActivity(payNotOpenIntent);
                break;
            case R.id.btn_pay:
                Intent payIntent = new Intent(this, RechargeActivity.class);
                payIntent.putExtra("selected", "-1");
                startActivity(payIntent);
                break;
            default:
                break;
        }
    }
}
