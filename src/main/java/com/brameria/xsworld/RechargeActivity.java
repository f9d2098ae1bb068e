/*
 * Top-up screen. It loads recharge cards, shows them in a two-column grid, preselects the one
 * whose price equals the "selected" extra, and lets the user choose a card and a payment channel:
 * Alipay is type 1 and WeChat is type 2. Paying creates an "order.recharge" order on the server
 * and hands the returned data to the matching SDK. Results come back either as a WeChatPayEvent on
 * EventBus or as an Alipay message on mHandler. Both paths either open PayResultActivity or, when
 * the screen was opened with CREATE_ORDER_NEED_RECHARGE, wait, refresh the user info, post
 * CreateOrderNeedRechargeEvent and finish. mList, currentPriceIndex and payType are the state
 * shared by loading, selection and ordering.
 */
package com.brameria.xsworld;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.adapter.RechargeAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.RechargeRequest;
import com.brameria.xsworld.api.response.CardInfoResponse;
import com.brameria.xsworld.api.response.RechargeResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.base.BaseApplication;
import com.brameria.xsworld.bean.eventbus.CreateOrderNeedRechargeEvent;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.eventbus.WeChatPayEvent;
import com.brameria.xsworld.ui.GridItemDecoration;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.ActivityFinishUtils;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.MoneyConvert;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;
import com.brameria.xsworld.zfbpay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rv_price)
    RecyclerView rv_price;
    @BindView(R.id.rl_weixin)
    RelativeLayout rl_weixin;// 微信
    @BindView(R.id.rl_zhifubao)
    RelativeLayout rl_zhifubao;// 支付宝
    @BindView(R.id.cb_weixin)
    CheckBox cb_weixin;// 微信
    @BindView(R.id.cb_zhifubao)
    CheckBox cb_zhifubao;// 支付宝
    @BindView(R.id.btn_pay)
    Button btn_pay;// 支付
    @BindView(R.id.tv_protocol)
    TextView tv_protocol;// 追加协议
    /**
     * Receives the same mList reference, so changes to mList show up after notifyDataSetChanged.
     */
    RechargeAdapter mAdapter;
    /**
     * Holds only cards with status "1", in sorted order. currentPriceIndex and the adapter
     * positions index into this list. It is set to null in releaseOnDestroy.
     */
    List<CardInfoResponse> mList;
    /**
     * Prepay data from the last successful WeChat order, read by wechat().
     */
    RechargeResponse mWechatPayInfo;
    /**
     * Price to preselect, compared by BigDecimal value in getCardList. It must parse as a number,
     * because the comparison sits inside the per-card try, before mList.add.
     */
    String mSelected = "-1";
    /**
     * -1 means no card is selected; btn_pay refuses to order while it is -1.
     */
    int currentPriceIndex = -1;
    /**
     * 1 selects Alipay and 2 selects WeChat. The value is also sent as the order request's type.
     */
    int payType = 2;

    /**
     * When true, a successful payment closes this screen after a delay instead of opening
     * PayResultActivity.
     */
    private boolean createOrderNeedRecharge;

    @Override
    public void initParams() {
        // Paired with ActivityFinishUtils.unregister(getClass()) in releaseOnDestroy.
        ActivityFinishUtils.register(this);
        mList = new ArrayList<>();

        // The null check keeps the "-1" default when the extra is absent.
        if (getIntent().getStringExtra("selected") != null) {
            mSelected = getIntent().getStringExtra("selected");
        }

        // The extra key is the enum constant's name.
        createOrderNeedRecharge = getIntent().getBooleanExtra(Constant.IntentKeys.CREATE_ORDER_NEED_RECHARGE.name(), false);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));

        // Needed for refresh and wechatPayCallback to receive events. It is unregistered in
        // releaseOnDestroy.
        EventBus.getDefault().register(this);

        // setFlags replaces all paint flags, so anti-aliasing is turned back on afterwards.
        tv_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_protocol.getPaint().setAntiAlias(true);
        tv_protocol.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_zhifubao.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        // 设置初始默认支付方式 微信

        if(payType==1){
            cb_weixin.setChecked(false);
            cb_zhifubao.setChecked(true);
            cb_weixin.setEnabled(true);
            cb_zhifubao.setEnabled(false);
        } else {
            cb_weixin.setChecked(true);
            cb_zhifubao.setChecked(false);
            cb_weixin.setEnabled(false);
            cb_zhifubao.setEnabled(true);
        }

        rv_price.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts with an empty list and index -1; getCardList fills both in.
        mAdapter = new RechargeAdapter(this, mList, currentPriceIndex);

        rv_price.addItemDecoration(new GridItemDecoration.Builder(this)
                .color(R.color.color_f)
                .size(15)
                .build());
        rv_price.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(this);

        // Cards are only requested when Utils.webHideOrShow returns true. Otherwise the list stays
        // empty and paying shows the no-card message.
        if (Utils.webHideOrShow(this, findViewById(R.id.ll_network))) {
            getCardList();
        }
    }

    /**
     * Runs on the main thread and reloads the whole list through getCardList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        getCardList();
    }

    @Override
    public void releaseOnDestroy() {
        // Nulling mList lets the card-list callback detect a closed screen and return early.
        mList.clear();
        mList = null;
        EventBus.getDefault().unregister(this);
        ActivityFinishUtils.unregister(getClass());
    }

    private void getCardList() {
        // Cleared before each request, so a RefreshEvent replaces the cards instead of appending
        // to them. The old index points into the cleared list, so the card is chosen again.
        mList.clear();
        currentPriceIndex = -1;
        mAdapter.notifyDataSetChanged();
        // Hidden again in both callbacks.
        DialogManager.showLoading(this);
        // Sends the access token with a JSON body that names only the "goods.cards_list" method.
        ApiUtils.getInstance().request(
                ApiUtils.getInstance().getApiService().getCardList(AccountManager.getAccessToken(this),
                        ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJsonByNone("goods.cards_list"))),
                new ApiUtils.NetCallback<List<CardInfoResponse>>() {
                    @Override
                    public void onFailed(String msg) {
                        DialogManager.hideLoading();
                        T.showShort(RechargeActivity.this, msg);
                    }

                    @Override
                    public void onSuccessed(List<CardInfoResponse> cardInfoResponses) {
                        DialogManager.hideLoading();
                        // 页面已关闭，releaseOnDestroy 已释放列表
                        if (mList == null) {
                            return;
                        }

                        // i counts only the cards that get added, so currentPriceIndex = i is a
                        // position in mList, not in the response.
                        int i = 0;

                        if (cardInfoResponses != null && cardInfoResponses.size() > 0) {
                            // Uses CardInfoResponse's own Comparable order, so list positions
                            // follow that order.
                            Collections.sort(cardInfoResponses);
                        }

                        // A null response leaves mList empty and currentPriceIndex at -1.
                        if (cardInfoResponses == null) {
                            return;
                        }

                        for (CardInfoResponse cardInfoResponse : cardInfoResponses) {
                            // Cards with any other status are left out, and i does not advance for
                            // them.
                            if ("1".equals(cardInfoResponse.status)) {
                                try {
                                    // The price string is overwritten with
                                    // MoneyConvert.changeF2Y's result, and the comparison below
                                    // uses that converted value.
                                    cardInfoResponse.price = MoneyConvert.changeF2Y(cardInfoResponse.price);

                                    // Compared by value: the extra "100" matches "100.00".
                                    if (new BigDecimal(cardInfoResponse.price).compareTo(new BigDecimal(mSelected)) == 0) {
                                        // If several cards match mSelected, the last match wins.
                                        currentPriceIndex = i;
                                    }
                                    i++;

                                    mList.add(cardInfoResponse);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // With no usable card, currentPriceIndex stays -1, and paying shows
                        // "暂无可用充值卡".
                        if (mList.size() > 0) {
                            // With no match, the first card is selected. For example, with three
                            // usable cards and mSelected "-1", the index becomes 0.
                            if (currentPriceIndex == -1) {
                                currentPriceIndex = 0;
                            }
                            mAdapter.setCurrentPriceIndex(currentPriceIndex);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay:
                // Guards against mList.get(-1) in the order methods.
                if (currentPriceIndex == -1) {
                    T.showShort(this, "暂无可用充值卡");
                    return;
                }

                // Any other payType value leaves the click without effect.
                if (payType == 1) {
                    orderByAlipay();
                } else if (payType == 2) {
                    orderByWechat();
                }
                break;
            case R.id.rl_weixin:
                // 微信 2
                payType = 2;
                // Mirrors the state set in initValues: the chosen channel's box is checked and
                // disabled.
                cb_zhifubao.setChecked(false);
                cb_weixin.setChecked(true);
                cb_weixin.setEnabled(false);
                cb_zhifubao.setEnabled(true);


                break;
            case R.id.rl_zhifubao:
                // 支付宝 1
                payType = 1;
                // Same pattern for Alipay: the Alipay box is checked and disabled, and the WeChat
                // box is enabled.
                cb_zhifubao.setChecked(true);
                cb_weixin.setChecked(false);
                cb_weixin.setEnabled(true);
                cb_zhifubao.setEnabled(false);
                break;
        }
    }

    /**
     * Orders the card at currentPriceIndex with type "1". The server's reply is a string that goes
     * straight to alipay(). It requires currentPriceIndex to be a valid position in mList.
     */
    private void orderByAlipay() {
        DialogManager.showLoading(this);
        RechargeRequest request = new RechargeRequest();
        request.goodsId = mList.get(currentPriceIndex).gid;
        request.type = payType + "";
        ApiUtils.getInstance().request(
                ApiUtils.getInstance().getApiService().payByAlipay(AccountManager.getAccessToken(this),
                        ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("order.recharge", request))),
                new ApiUtils.NetCallback<String>() {
                    @Override
                    public void onFailed(String msg) {
                        DialogManager.hideLoading();
                        T.showShort(RechargeActivity.this, msg);
                    }

                    @Override
                    public void onSuccessed(String result) {
                        DialogManager.hideLoading();

                        // 预支付订单获取成功，调起拉起支付宝功能
                        alipay(result);
                    }
                });
    }

    private void tidyAlipayData(String data) {

        String[] infos = data.split("&");

        for (String s : infos) {
            s.split("=");
        }
    }

    /**
     * Same request as orderByAlipay, with type "2", but the server's reply is parsed into a
     * RechargeResponse that carries the WeChat prepay fields.
     */
    private void orderByWechat() {
        DialogManager.showLoading(this);
        RechargeRequest request = new RechargeRequest();
        request.goodsId = mList.get(currentPriceIndex).gid;
        request.type = payType + "";
        ApiUtils.getInstance().request(
                ApiUtils.getInstance().getApiService().payByWechat(AccountManager.getAccessToken(this),
                        ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("order.recharge", request))),
                new ApiUtils.NetCallback<RechargeResponse>() {
                    @Override
                    public void onFailed(String msg) {
                        DialogManager.hideLoading();
                        T.showShort(RechargeActivity.this, msg);
                    }

                    @Override
                    public void onSuccessed(RechargeResponse rechargeResponse) {
                        DialogManager.hideLoading();

                        // Kept in mWechatPayInfo for wechat() to read the prepay fields.
                        mWechatPayInfo = rechargeResponse;

                        // 预支付订单获取成功，调起拉起微信支付功能
                        wechat();
                    }
                });
    }

    /**
     * Runs on the main thread for every WeChatPayEvent while the screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wechatPayCallback(WeChatPayEvent event) {
        if(createOrderNeedRecharge) {
            // 充值是否成功
            if (event.isSuccess) {
                // The dialog cannot be dismissed by the user, so it blocks the screen until the
                // delayed tasks close it.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage("正在充值，请您耐心等待")
                        .create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // Posted through btn_pay so both tasks run on the main thread. Refreshing starts
                // after 10000 ms, and the screen closes 2000 ms later, about 12 s after the event.
                btn_pay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.refreshLocalUserInfo(RechargeActivity.this, null);
                        btn_pay.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.cancel();
                                T.showShort(RechargeActivity.this, "充值成功");
                                // The event is posted before finish, so subscribers hear of the
                                // top-up while this screen is still closing.
                                EventBus.getDefault().post(new CreateOrderNeedRechargeEvent());
                                finish();
                            }
                        }, 2000);
                    }
                }, 10000);
            } else {
                T.showShort(this, "充值失败");
            }
        } else {
            // This screen is not finished here. PayResultActivity's OK button unregisters it
            // through ActivityFinishUtils.
            if (event.isSuccess) {
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PayResultActivity.class);
                intent.putExtra("flag", false);
                startActivity(intent);
            }
        }
    }

    // 微信支付
    private void wechat() {
        // Copies each prepay field from mWechatPayInfo into a PayReq and sends it through the
        // IWXAPI held by BaseApplication. orderByWechat must have set mWechatPayInfo first.
        PayReq request = new PayReq();
        request.appId = mWechatPayInfo.appid;
        request.partnerId = mWechatPayInfo.partnerid;
        request.prepayId= mWechatPayInfo.prepayid;
        request.packageValue = mWechatPayInfo.packageT;
        request.nonceStr= mWechatPayInfo.noncestr;
        request.timeStamp= mWechatPayInfo.timestamp;
        request.sign= mWechatPayInfo.sign;
        ((BaseApplication) getApplication()).getIwxapi().sendReq(request);
    }

    // 支付宝支付
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created with the main-thread Looper when the activity is constructed, so the Alipay result
     * that payThread posts is handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in alipay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if(createOrderNeedRecharge) {
                        // Only "9000" counts as success; any other status, including an empty one,
                        // takes the failure branch.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            AlertDialog dialog = new AlertDialog.Builder(RechargeActivity.this)
                                    .setMessage("正在充值，请您耐心等待")
                                    .create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                            // Same waiting sequence as the WeChat path: refresh after 10000 ms,
                            // then close 2000 ms later.
                            btn_pay.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AccountManager.refreshLocalUserInfo(RechargeActivity.this, null);
                                    btn_pay.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.cancel();
                                            T.showShort(RechargeActivity.this, "充值成功");
                                            EventBus.getDefault().post(new CreateOrderNeedRechargeEvent());
                                            finish();
                                        }
                                    }, 2000);
                                }
                            }, 10000);
                        } else {
                            T.showShort(RechargeActivity.this, "充值失败");
                        }
                    } else {
                        // As on the WeChat path, the result screen opens and this screen stays
                        // open.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            Intent intent = new Intent(RechargeActivity.this, PayResultActivity.class);
                            intent.putExtra("flag", true);
                            RechargeActivity.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(RechargeActivity.this, PayResultActivity.class);
                            intent.putExtra("flag", false);
                            RechargeActivity.this.startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the payment ends, so it runs on a new thread. Its result map is
     * handed back through mHandler with SDK_PAY_FLAG.
     */
    private void alipay(final String orderInfo) {
        /**
         * 这里只是约定任意字符串的字串便可以作为支付接口的调用入口
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // Logs the raw result map under the tag "msp".
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter position is used directly as the index into mList, and the adapter is told
        // which card to highlight.
        currentPriceIndex = position;
        mAdapter.setCurrentPriceIndex(position);
        mAdapter.notifyDataSetChanged();
    }
}
