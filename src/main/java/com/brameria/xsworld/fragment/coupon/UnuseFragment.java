/*
 * Shows the coupon list requested as status "0" from the host CouponActivity; when the activity
 * was opened to choose a coupon, tapping an item posts that coupon in a ChooseCouponEvent and
 * closes the activity. Setup binds the view and registers on the default EventBus before
 * requesting, and a matching CouponListEvent builds a new CouponAdapter with an empty-state view.
 */
package com.brameria.xsworld.fragment.coupon;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameria.xsworld.CouponActivity;
import com.brameria.xsworld.R;
import com.brameria.xsworld.adapter.CouponAdapter;
import com.brameria.xsworld.base.BaseFragment;
import com.brameria.xsworld.bean.eventbus.ChooseCouponEvent;
import com.brameria.xsworld.bean.eventbus.CouponListEvent;
import com.brameria.xsworld.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UnuseFragment extends BaseFragment {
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
        EventBus.getDefault().register(this);
        ((CouponActivity) activity).requestCouponList("0");
    }


    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void call(final CouponListEvent event) {
        // Replies for other statuses reach this subscriber too and are ignored.
        if (event.status.equals("0")) {
            rv_coupon.setLayoutManager(new LinearLayoutManager(activity));
            CouponAdapter adapter = new CouponAdapter(event.list);
            adapter.setEmptyView(activity.getLayoutInflater().inflate(R.layout.empty_yhq, null));
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Read at each tap with a false default, so without the extra a tap does
                    // nothing.
                    boolean isChooseCoupon = activity.getIntent().getBooleanExtra(Constant.IntentKeys.IS_CHOOSE_COUPON.name(), false);
                    if (isChooseCoupon) {
                        // position indexes event.list, the same list handed to the adapter, so the
                        // posted coupon is the tapped one.
                        EventBus.getDefault().post(new ChooseCouponEvent(event.list.get(position)));
                        activity.finish();
                    }
                }
            });
            rv_coupon.setAdapter(adapter);
        }
    }
}
