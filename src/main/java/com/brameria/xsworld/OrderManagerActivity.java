/*
 * Lists the user's orders as a flat list of goods rows, filtered by order status through a radio
 * group, and lets a row cancel its order or call customer service. getDatas stores the chosen
 * status in type, clears both lists and fetches the orders for that status. On success the orders
 * go into mOrderList, and clearupGoods flattens their goods into mGoodsList, which the adapter
 * shows, tagging each row with its order's index and status. Events on the default EventBus either
 * reload the current status or act on a row. releaseOnDestroy nulls both lists so that late
 * network callbacks return early.
 */
package com.brameria.xsworld;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.adapter.OrderManagerAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.CancelOrderRequest;
import com.brameria.xsworld.api.request.OrderListRequest;
import com.brameria.xsworld.api.response.CancelOrderResponse;
import com.brameria.xsworld.api.response.OrderListResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.ChangeOrderStatusEvent;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.remote.GoodsInfoBean;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderManagerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rg_menu)
    RadioGroup rg_menu;
    @BindView(R.id.rv_order_manager)
    RecyclerView rv_order_manager;

    /**
     * Adapter over mGoodsList. Any change to that list must be followed by a notify call for the
     * rows to update.
     */
    OrderManagerAdapter mManagerAdapter;
    /**
     * Flat rows shown on screen. Each row's order_index points back into mOrderList.
     */
    List<GoodsInfoBean> mGoodsList;
    /**
     * Orders as returned by the server, kept so a goods row can find its order id when cancelling.
     */
    List<OrderListResponse> mOrderList;

    /**
     * Status code of the list last requested, reused by refresh. "-1" is the same code the
     * all-orders button sends.
     */
    String type = "-1";

    @Override
    public void initParams() {
        mOrderList = new ArrayList<>();
        mGoodsList = new ArrayList<>();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_order_management;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        EventBus.getDefault().register(this);

        mManagerAdapter = new OrderManagerAdapter(mGoodsList);
        rv_order_manager.setLayoutManager(new LinearLayoutManager(this));
        rv_order_manager.setAdapter(mManagerAdapter);
        mManagerAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_order_manager, null));

        iv_back.setOnClickListener(this);
        rg_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a status code sent as request.status: "-1" for all orders,
                // then "0", "1", "2" and "4" for the other buttons.
                switch (checkedId) {
                    case R.id.rb_quanbu:
                        getDatas("-1");
                        break;
                    case R.id.rb_daifukuan:
                        getDatas("0");
                        break;
                    case R.id.rb_daifahuo:
                        getDatas("1");
                        break;
                    case R.id.rb_daishouhuo:
                        getDatas("2");
                        break;
                    case R.id.rb_shouhou:
                        getDatas("4");
                        break;
                }
            }
        });

        // The first load fetches all orders, but only when webHideOrShow returns true for the
        // network view.
        if (Utils.webHideOrShow(OrderManagerActivity.this, findViewById(R.id.ll_network))) {
            getDatas("-1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {

        // Reloads with the last chosen status rather than resetting to all orders.
        getDatas(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderAction(ChangeOrderStatusEvent event) {
        // Action 1 cancels the order the row belongs to, and action 5 starts a phone call to a
        // fixed number. Any other action is ignored.
        switch(event.action) {
        case 1:
            cancelOrder(event.position, event.order_index);
            break;
        case 5:
                Utils.callPhone(this, "400 - 000 - 0000");
                break;
        }
    }

    private void cancelOrder(final int position, final int index) {
        CancelOrderRequest request = new CancelOrderRequest();
        // index is the row's order_index, which clearupGoods set to the order's position in
        // mOrderList.
        request.orderId = mOrderList.get(index).info.oid;
        ApiUtils.getInstance().request(
                ApiUtils.getInstance().getApiService().cancelOrder(
                        AccountManager.getAccessToken(OrderManagerActivity.this),
                        ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("order.cancel_order", request))
                ),
                new ApiUtils.NetCallback<CancelOrderResponse>() {
                    @Override
                    public void onFailed(String msg) {
                        DialogManager.hideLoading();
                        T.showShort(OrderManagerActivity.this, msg);
                    }

                    @Override
                    public void onSuccessed(CancelOrderResponse cancelOrderResponse) {
                        DialogManager.hideLoading();
                        // 页面已关闭，releaseOnDestroy 已释放列表
                        if (mGoodsList == null) {
                            return;
                        }
                        if ("ok".equals(cancelOrderResponse.sattus)) {
                            // Every goods row of the cancelled order is removed. mOrderList is
                            // untouched, so the order_index values of the remaining rows stay valid.
                            for (int i = mGoodsList.size() - 1; i >= 0; i--) {
                                if (mGoodsList.get(i).order_index == index) {
                                    // Walking from the end means a removal only shifts rows
                                    // already checked, so no row is skipped.
                                    mGoodsList.remove(i);
                                }
                            }
                            mManagerAdapter.notifyDataSetChanged();
                            T.showShort(OrderManagerActivity.this, "取消订单成功");
                        } else {
                            T.showShort(OrderManagerActivity.this, "取消订单失败！请联系客服！");
                        }
                    }
                }
        );
    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
        // Nulling the lists is what lets the null checks in both onSuccessed callbacks tell that
        // the activity is gone.
        mGoodsList.clear();
        mGoodsList = null;

        mOrderList.clear();
        mOrderList = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * type is stored before the network check, so refresh uses the new status even if this call
     * sends no request.
     */
    private void getDatas(String type) {
        this.type = type;

        if (Utils.webHideOrShow(OrderManagerActivity.this, findViewById(R.id.ll_network))) {
            // Both lists are emptied and the adapter is notified at once. The old rows vanish
            // while the request is in flight instead of mixing with the new result.
            mGoodsList.clear();
            mOrderList.clear();
            mManagerAdapter.notifyDataSetChanged();
            DialogManager.showLoading(this);
            OrderListRequest request = new OrderListRequest();
            request.status = type;
            ApiUtils.getInstance().request(
                    ApiUtils.getInstance().getApiService().orderList(
                            AccountManager.getAccessToken(OrderManagerActivity.this),
                            ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("order.order_list", request))
                    ),
                    new ApiUtils.NetCallback<List<OrderListResponse>>() {
                        @Override
                        public void onFailed(String msg) {
                            T.showShort(OrderManagerActivity.this, msg);
                            DialogManager.hideLoading();
                        }

                        @Override
                        public void onSuccessed(List<OrderListResponse> orderListResponses) {
                            DialogManager.hideLoading();
                            // 页面已关闭，releaseOnDestroy 已释放列表
                            if (mOrderList == null) {
                                return;
                            }
                            // Appends to the list that was cleared when the request started.
                            // clearupGoods then builds the rows from it.
                            mOrderList.addAll(orderListResponses);
                            clearupGoods();
                        }
                    }
            );
        }
    }

    /**
     * Rebuilds the rows from mOrderList. Each goods item gets order_index set to its order's
     * position and order_status copied from info.status, then is appended to mGoodsList. For
     * example, order A with two items and order B with one give rows A1 and A2 with index 0 and B1
     * with index 1. The method only appends, so mGoodsList must be empty on entry, as getDatas
     * ensures, or rows would repeat.
     */
    private void clearupGoods() {

        for (int i = 0; i < mOrderList.size(); i++) {
            for (int j = 0; j < mOrderList.get(i).goodsinfo.size(); j++) {
                mOrderList.get(i).goodsinfo.get(j).order_index = i;
                mOrderList.get(i).goodsinfo.get(j).order_status = mOrderList.get(i).info.status;
                mGoodsList.add(mOrderList.get(i).goodsinfo.get(j));
            }
        }
        mManagerAdapter.notifyDataSetChanged();
    }
}
