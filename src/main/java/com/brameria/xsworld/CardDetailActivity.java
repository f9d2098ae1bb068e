/*
 * Shows the signed-in account's recharge records in a vertical list with dividers and an
 * empty-state view. initValues binds the views, registers for EventBus events, attaches an adapter
 * that wraps mList, and loads data only if the network check passes. initData sends an
 * "order.recharge_list" request and, on success, replaces the contents of mList and redraws the
 * list. A RefreshEvent reloads the list, and releaseOnDestroy clears and nulls the list and
 * unregisters from EventBus.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.adapter.CardDetailAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.OrderListRequest;
import com.brameria.xsworld.api.response.RechargeListResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.ui.LinearItemDecoration;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_card_detail)
    RecyclerView rv_card_detail;
    /**
     * The adapter holds mList itself, so the list is refilled in place and followed by
     * notifyDataSetChanged rather than being replaced with a new list.
     */
    CardDetailAdapter mAdapter;
    List<RechargeListResponse> mList;

    @Override
    public void initParams() {
        // Created here because initValues hands this same instance to the adapter.
        mList = new ArrayList<>();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_card_detail;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        // Paired with the unregister in releaseOnDestroy, so refresh events stop once the page is
        // destroyed.
        EventBus.getDefault().register(this);
        mAdapter = new CardDetailAdapter(this, mList);
        rv_card_detail.setLayoutManager(new LinearLayoutManager(this));
        rv_card_detail.addItemDecoration(new LinearItemDecoration.Builder(this).color(R.color.color_e).size(10).build());
        rv_card_detail.setAdapter(mAdapter);
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_recharge,null));
        iv_back.setOnClickListener(this);
        // webHideOrShow is given the network container; if it returns false, nothing loads until a
        // RefreshEvent arrives.
        if (Utils.webHideOrShow(this, findViewById(R.id.ll_network))) {
            initData();
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where initData shows the loading
     * dialog and later updates the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        initData();
    }

    @Override
    public void releaseOnDestroy() {
        mList.clear();
        // Setting the list to null lets a response that arrives late detect that the page has
        // closed (see the check in onSuccessed).
        mList = null;
        EventBus.getDefault().unregister(this);
    }

    public void initData() {
        DialogManager.showLoading(this);
        OrderListRequest request = new OrderListRequest();
        // Every request from this screen sends the status "-1".
        request.status = "-1";
        // The access token goes in as its own argument, and the body is JSON built from the method
        // name plus the request object.
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().rechargeList(AccountManager.getAccessToken(this), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("order.recharge_list", request))), new ApiUtils.NetCallback<List<RechargeListResponse>>() {
            @Override
            public void onFailed(String msg) {
                // The loading dialog is hidden on both the failure and success paths, before
                // anything else runs.
                DialogManager.hideLoading();
                T.showShort(CardDetailActivity.this, msg);

            }

            @Override
            public void onSuccessed(List<RechargeListResponse> rechargeListResponses) {
                DialogManager.hideLoading();
                // 页面已关闭，releaseOnDestroy 已释放列表
                if (mList == null) {
                    return;
                }
                // Clearing first means repeated refreshes replace the rows instead of adding
                // duplicates.
                mList.clear();
                mList.addAll(rechargeListResponses);
                mAdapter.notifyDataSetChanged();
            }
        });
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
