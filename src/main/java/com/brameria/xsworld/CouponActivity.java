/*
 * Shows the user's coupons in three tabs, for unused, used and expired coupons, with a ViewPager
 * joined to a TabLayout. requestCouponList fetches coupons for one status and broadcasts the
 * result on EventBus as a CouponListEvent tagged with that status, so whatever subscribes can tell
 * which tab the list belongs to.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.adapter.CommonPagerAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.CouponListRequest;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.CouponListEvent;
import com.brameria.xsworld.bean.remote.Coupon;
import com.brameria.xsworld.fragment.coupon.AlreadyFragment;
import com.brameria.xsworld.fragment.coupon.OutdateFragment;
import com.brameria.xsworld.fragment.coupon.UnuseFragment;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//优惠券
public class CouponActivity extends BaseActivity {
    @BindView(R.id.tl_coupon)
    TabLayout tl_coupon;
    @BindView(R.id.vp_coupon)
    ViewPager vp_coupon;

    private List<Fragment> fragmentList;
    private List<String> titleList;

    @Override
    public void initParams() {
        // Fragment order and title order must match: the adapter pairs them by index, so the first
        // page is titled unused, then used, then expired.
        fragmentList = new ArrayList<>();
        fragmentList.add(new UnuseFragment());
        fragmentList.add(new AlreadyFragment());
        fragmentList.add(new OutdateFragment());
        titleList = new ArrayList<>();
        titleList.add("未使用");
        titleList.add("已使用");
        titleList.add("已过期");
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(CouponActivity.this, findViewById(R.id.toolbar));

        vp_coupon.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // A limit of 2 keeps both other pages alive next to the visible one, so all three tab
        // fragments stay created while paging.
        vp_coupon.setOffscreenPageLimit(2);
        tl_coupon.setupWithViewPager(vp_coupon);
    }

    @Override
    public void releaseOnDestroy() {

    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * On failure it shows only a toast and posts no event.
     */
    public void requestCouponList(final String status) {
        CouponListRequest request = new CouponListRequest();
        request.status = status;
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().getCouponList(AccountManager.getAccessToken(CouponActivity.this), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("coupon.coupon_list", request))), new ApiUtils.NetCallback<List<Coupon>>() {
            @Override
            public void onFailed(String msg) {
                T.showShort(CouponActivity.this, msg);
            }

            @Override
            public void onSuccessed(List<Coupon> coupons) {
                // The status string is passed back unchanged so that subscribers can match the
                // list to the status they asked for.
                EventBus.getDefault().post(new CouponListEvent(coupons,status));
            }
        });
    }
}
