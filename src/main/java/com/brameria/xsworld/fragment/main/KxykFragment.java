/*
 * Lists activities fetched from the server in a vertical RecyclerView and opens GoodsInfoActivity
 * for a tapped entry. The first load is queued with post, gated by the network check, and then
 * repeated for every RefreshEvent. Each successful reply installs a new layout manager and a new
 * adapter built from the returned list.
 */
package com.brameria.xsworld.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.GoodsInfoActivity;
import com.brameria.xsworld.R;
import com.brameria.xsworld.adapter.KxykAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.base.BaseFragment;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.remote.Activity;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KxykFragment extends BaseFragment {
    @BindView(R.id.rv_kxyk)
    RecyclerView rv_kxyk;

    @Override
    public void initParams() {
    }

    @Override
    public int bindLayoutId() {
        return R.layout.frag_kxyk;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this, fView);
        StatusBarUtil.setTransparentForImageViewInFragment(activity, fView.findViewById(R.id.toolbar));
        // Paired with unregister in releaseOnDestroy. The tab host runs this again each time the
        // tab comes back, while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs on a later turn of the main thread's message queue rather than inside initValues,
        // so the request starts after the view hierarchy is in place.
        rv_kxyk.post(new Runnable() {
            @Override
            public void run() {
                // When webHideOrShow returns false, showLoading is never called and no request is
                // made, so the list keeps whatever adapter it already had.
                if (!Utils.webHideOrShow(activity, fView.findViewById(R.id.ll_network))) {
                    return;
                }

                DialogManager.showLoading(activity);
                requestActivityList();
            }
        });
    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so showLoading and the RecyclerView can be touched directly; a
     * refresh that arrives while a request is pending starts a second request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent refreshEvent) {
        DialogManager.showLoading(activity);
        requestActivityList();
    }

    private void requestActivityList() {
        // Sends the call named activity.activity_list with no parameters, authenticated by the
        // stored access token. Both callbacks end with hideLoading, matching the showLoading that
        // each caller makes before calling this method.
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().getActivityList(AccountManager.getAccessToken(activity), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJsonByNone("activity.activity_list"))), new ApiUtils.NetCallback<List<Activity>>() {
            @Override
            public void onFailed(String msg) {
                T.showShort(activity, msg);
                DialogManager.hideLoading();
            }

            @Override
            public void onSuccessed(final List<Activity> activities) {
                DialogManager.hideLoading();
                rv_kxyk.setLayoutManager(new LinearLayoutManager(activity));
                KxykAdapter adapter = new KxykAdapter(activity, activities);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent intent = new Intent(activity, GoodsInfoActivity.class);
                        // The list captured here is the one this adapter was built from, so
                        // position indexes the element that was drawn; its gid is stored under the
                        // name of the GID key.
                        intent.putExtra(Constant.IntentKeys.GID.name(), activities.get(position).gid);
                        startActivity(intent);
                    }
                });
                rv_kxyk.setAdapter(adapter);
            }
        });
    }
}
