/*
 * Shows month, quarter and year card images with their flag images, styled by the VIP level stored
 * for the account. initValues binds the views, makes the status bar transparent over the toolbar
 * and attaches one click listener to the back arrow and all three cards. onClick acts only on the
 * back arrow, which closes the screen.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.utils.AccountManager;

public class CardManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_month_card)
    ImageView iv_month_card;
    @BindView(R.id.iv_quarter_card)
    ImageView iv_quarter_card;
    @BindView(R.id.iv_year_card)
    ImageView iv_year_card;
    @BindView(R.id.iv_year_card_flag)
    ImageView iv_year_card_flag;
    @BindView(R.id.iv_quarter_card_flag)
    ImageView iv_quarter_card_flag;
    @BindView(R.id.iv_month_card_flag)
    ImageView iv_month_card_flag;

    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_card_manager;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        iv_back.setOnClickListener(this);
        iv_year_card.setOnClickListener(this);
        iv_quarter_card.setOnClickListener(this);
        iv_month_card.setOnClickListener(this);
        // Level 1 hides the month flag and dims quarter and year to 0.2 alpha. Level 2 hides the
        // month and quarter flags and dims year. Level 3 hides all three flags with no dimming.
        // Any other value, such as 0, keeps every flag and dims all three cards.
        int vip_level=AccountManager.getVipLevel(this);
        if(vip_level==1){
            iv_month_card_flag.setVisibility(View.GONE);
            iv_quarter_card.setAlpha(0.2f);
            iv_year_card.setAlpha(0.2f);
        }else if(vip_level==2){
            iv_month_card_flag.setVisibility(View.GONE);
            iv_quarter_card_flag.setVisibility(View.GONE);
            iv_year_card.setAlpha(0.2f);
        }else if(vip_level==3){
            iv_month_card_flag.setVisibility(View.GONE);
            iv_quarter_card_flag.setVisibility(View.GONE);
            iv_year_card_flag.setVisibility(View.GONE);
        }else{
            iv_month_card.setAlpha(0.2f);
            iv_quarter_card.setAlpha(0.2f);
            iv_year_card.setAlpha(0.2f);
        }
    }

    @Override
    public void releaseOnDestroy() {

    }

    @Override
    public void onClick(View v) {
        // Taps on the three card images also arrive here but match no case.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
