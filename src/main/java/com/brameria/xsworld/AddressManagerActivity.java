/*
 * Lists the user's saved addresses and lets them add, edit, delete, set a default, or pick one to
 * hand back to the caller. Data flows from the account.query_address call into mList, which the
 * adapter shows; checkData then toggles the add button and the empty view by list size. Reloads
 * are driven by the flag field, which ChangeAddressEvent sets and the next onResume consumes, and
 * by RefreshEvent, which queries at once. EventBus registration in initValues pairs with
 * unregistering in releaseOnDestroy, which also nulls mList; network callbacks check for that null
 * before touching the list.
 */
package com.brameria.xsworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.adapter.AddressManagerAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.DeleteAddressRequest;
import com.brameria.xsworld.api.response.UpdateAddressResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.ChangeAddressEvent;
import com.brameria.xsworld.bean.eventbus.ChooseAddressEvent;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.remote.Address;
import com.brameria.xsworld.ui.LinearItemDecoration;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener, AddressManagerAdapter.OnChildViewClickListener {

    @Override
    public void initParams() {
        // Created here because initValues passes mList to the adapter constructor.
        mList = new ArrayList<>();
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_address_manager;
    }

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.rv_address_manager)
    RecyclerView rv_address_manager;
    @BindView(R.id.ice_null)
    LinearLayout ice_null;
    @BindView(R.id.btn_add_null)
    Button btn_add_null;
    List<Address> mList;
    AddressManagerAdapter mAdapter;


    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        // Registers so that refresh and queryAddressEvent receive events; releaseOnDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mAdapter = new AddressManagerAdapter(mList);
        rv_address_manager.setLayoutManager(new LinearLayoutManager(this));
        // Separates rows with a divider of size 10 in color_e.
        rv_address_manager.addItemDecoration(new LinearItemDecoration.Builder(this).color(R.color.color_e).size(10).build());
        rv_address_manager.setAdapter(mAdapter);
        mAdapter.setOnChildViewClickListener(this);
        iv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        btn_add_null.setOnClickListener(this);
        // When this returns false, flag is cleared so the first onResume skips the initial query.
        if (!Utils.webHideOrShow(this, findViewById(R.id.ll_network)))
            flag = false;
    }

    /**
     * Reloads immediately on any RefreshEvent, even while this page is in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        queryAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // flag starts true, so the first resume loads the list. After that it reloads only after a
        // ChangeAddressEvent(true), and each reload clears the flag.
        if (flag) {
            queryAddress();
            flag = false;
        }
    }

    private void queryAddress() {
        DialogManager.showLoading(this);
        // Cleared before the request so the reply replaces the old rows rather than appending to
        // them.
        mList.clear();
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().queryAddress(AccountManager.getAccessToken(this),
                        ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJsonByNone("account.query_address"))),
                new ApiUtils.NetCallback<List<Address>>() {
                    @Override
                    public void onFailed(String msg) {
                        T.showShort(AddressManagerActivity.this, msg);
                        DialogManager.hideLoading();
                    }

                    @Override
                    public void onSuccessed(List<Address> data) {
                        // 页面已关闭，releaseOnDestroy 已释放列表
                        if (mList == null) {
                            DialogManager.hideLoading();
                            return;
                        }
                        mList.addAll(data);
                        DialogManager.hideLoading();
                        checkData();
                    }
                });
    }

    /**
     * Zero addresses: hide tv_add and show the empty view with its own add button. One address:
     * show tv_add. Two or more: hide tv_add, so no add entry is visible. The adapter is notified
     * first in every case.
     */
    private void checkData() {
        mAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            tv_add.setVisibility(View.GONE);
            ice_null.setVisibility(View.VISIBLE);
        } else {
            if (mList.size() == 1) {
                tv_add.setVisibility(View.VISIBLE);
            } else {
                tv_add.setVisibility(View.GONE);
            }
            ice_null.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseOnDestroy() {
        // Unregisters before dropping mList so that no RefreshEvent can start a query that clears
        // a null list.
        EventBus.getDefault().unregister(this);
        mList.clear();
        mList = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Both the top add link and the empty-state button open AddAddressActivity; its
            // success posts ChangeAddressEvent(true), which makes the next resume reload.
            case R.id.tv_add:     //跳转到添加地址页面
            case R.id.btn_add_null:
                //跳转到添加地址页面
                Intent intent = new Intent(this, AddAddressActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reload-on-resume flag: true means onResume should query. queryAddressEvent sets it, and each
     * query run from onResume clears it.
     */
    boolean flag = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryAddressEvent(ChangeAddressEvent event) {
        // Only records the request; the reload waits for onResume, which follows when the adding
        // page finishes back to this one.
        flag = event.flag;
    }

    @Override
    public void onChildClick(int viewId, int position) {
        if (viewId == R.id.iv_del) {    //删除
            delAddress(position);

        } else if (viewId == R.id.iv_update) {    //修改
            // Passes the whole Address as a Serializable extra under the key "address".
            Intent intent = new Intent(this, EditAddressActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("address", mList.get(position));
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (viewId == R.id.ll_default) {   //设置默认地址
            setDefaultAddress(position);

        } else if (viewId == R.id.rl_content) {   //选择地址并返回
            // A row tap picks an address only when the caller started this page with
            // IS_CHOOSE_ADDRESS true; otherwise it does nothing. The chosen Address goes back
            // through ChooseAddressEvent.
            boolean isChooseAddress = getIntent().getBooleanExtra(Constant.IntentKeys.IS_CHOOSE_ADDRESS.name(), false);
            if (isChooseAddress) {
                EventBus.getDefault().post(new ChooseAddressEvent(mList.get(position)));
                finish();
            }
        }

    }

    /**
     * Sends only the address did. On an ok reply the row is removed locally at the captured
     * position without re-querying; any other status just shows a toast.
     */
    private void delAddress(final int position) {
        DialogManager.showLoading(this);
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
        deleteAddressRequest.did = mList.get(position).did;

        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().deleteAddress(
                AccountManager.getAccessToken(this),
                ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("account.del_address", deleteAddressRequest))),
                new ApiUtils.NetCallback<UpdateAddressResponse>() {
            @Override
            public void onFailed(String msg) {
                T.showShort(AddressManagerActivity.this, msg);
                DialogManager.hideLoading();
            }

            @Override
            public void onSuccessed(UpdateAddressResponse data) {
                DialogManager.hideLoading();
                // 页面已关闭，releaseOnDestroy 已释放列表
                if (mList == null) {
                    return;
                }
                if ("ok".equals(data.status)) {
                    T.showShort(AddressManagerActivity.this, "删除成功");
                    mList.remove(position);
                    checkData();
                } else {
                    T.showShort(AddressManagerActivity.this, "删除失败");
                }
            }
        });
    }

    private void setDefaultAddress(int position) {
        DialogManager.showLoading(this);
        // Uses the same did-only request type as deletion, sent as account.def_address.
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
        deleteAddressRequest.did = mList.get(position).did;

        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().setDefaultAddress(
                AccountManager.getAccessToken(this),
                ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("account.def_address", deleteAddressRequest))),
                new ApiUtils.NetCallback<UpdateAddressResponse>() {
            @Override
            public void onFailed(String msg) {
                DialogManager.hideLoading();
                T.showShort(AddressManagerActivity.this, msg);
            }

            @Override
            public void onSuccessed(UpdateAddressResponse data) {
                DialogManager.hideLoading();
                // 页面已关闭，releaseOnDestroy 已释放列表
                if (mList == null) {
                    return;
                }
                // On ok the list is re-queried so the new default shows; any other status only
                // closes the loading dialog.
                if ("ok".equals(data.status)) {
                    T.showShort(AddressManagerActivity.this, "设置成功");
                    queryAddress();
                }
            }
        });
    }
}
