/*
 * Shows one coupon list: setup binds the view, registers on the default EventBus and asks the host
 * CouponActivity for list "1"; a matching CouponListEvent, handled on the main thread, then fills
 * the RecyclerView with a new CouponAdapter and an empty-state view.
 */
package com.brameria.xsworld.fragment.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brameria.xsworld.CouponActivity;
import com.brameria.xsworld.R;
import com.brameria.xsworld.adapter.CouponAdapter;
import com.brameria.xsworld.base.BaseFragment;
import com.brameria.xsworld.bean.eventbus.CouponListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadyFragment extends BaseFragment {
    @Override
    public void initParams() {

    }


    @BindView(R.id.rv_coupon)
    RecyclerView rv_coupon;

    @Override
    public int bindLayoutId() {
        return R.layout.frag_coupon;
    }

    /**
     * The host must be a CouponActivity, or the cast throws ClassCastException.
     */
    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this, fView);
        // Registering first lets a reply posted during the request still arrive.
        EventBus.getDefault().register(this);
        ((CouponActivity) activity).requestCouponList("1");
    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void call(CouponListEvent event) {
        // Each CouponListEvent reaches every registered list fragment; this check drops replies
        // for other statuses.
        if (event.status.equals("1")) {
            rv_coupon.setLayoutManager(new LinearLayoutManager(activity));
            CouponAdapter adapter = new CouponAdapter(event.list);
            adapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.empty_yhq, null));
            rv_coupon.setAdapter(adapter);
        }
    }
}
