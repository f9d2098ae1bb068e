/*
 * Shows the order confirmation screen for a single goods item passed in the starting intent, and
 * lets the user change the quantity, pick a coupon and pick a delivery address before paying. The
 * price shown is unit price times quantity, minus any coupon, floored at "0", and checkVipStatus
 * compares that same total with the stored account balance to enable or disable the pay button.
 * Address, coupon and recharge results come back as EventBus events, so the bus registration made
 * in initValues must stay paired with the unregister in releaseOnDestroy. Paying sends one
 * create-order request built from the current quantity, coupon, price and address.
 */
package com.brameria.xsworld;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.CreateOrderRequest;
import com.brameria.xsworld.api.response.CreateOrderResponse;
import com.brameria.xsworld.api.response.GoodsInfoResponse;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.ChooseAddressEvent;
import com.brameria.xsworld.bean.eventbus.ChooseCouponEvent;
import com.brameria.xsworld.bean.eventbus.CreateOrderNeedRechargeEvent;
import com.brameria.xsworld.bean.remote.Address;
import com.brameria.xsworld.bean.remote.Coupon;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.ActivityFinishUtils;
import com.brameria.xsworld.utils.ArithmeticUtil;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.MoneyConvert;
import com.brameria.xsworld.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//确认订单
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView iv_back; //返回
    @BindView(R.id.tv_name)
    TextView tv_name; //地址联系人
    @BindView(R.id.tv_phone)
    TextView tv_phone; //地址电话
    @BindView(R.id.tv_address)
    TextView tv_address; //地址
    @BindView(R.id.tv_coupon_info)
    TextView tv_coupon_info; //优惠券
    @BindView(R.id.tv_store_count)
    TextView tv_store_count; //门店订单数量
    @BindView(R.id.iv_store_logo)
    ImageView iv_store_logo; //门店logo
    @BindView(R.id.tv_store_name)
    TextView tv_store_name; //门店名
    @BindView(R.id.iv_goods_logo)
    ImageView iv_goods_logo; //商品logo
    @BindView(R.id.tv_goods_info)
    TextView tv_goods_info; //商品信息
    @BindView(R.id.tv_add)
    TextView tv_add; //添加
    @BindView(R.id.tv_del)
    TextView tv_del; //减少
    @BindView(R.id.tv_number)
    TextView tv_number; //商品个数
    @BindView(R.id.tv_price)
    TextView tv_price; //总价
    @BindView(R.id.tv_unit_price)
    TextView tv_unit_price; //商品单价
    @BindView(R.id.tv_balance)
    TextView tv_balance; //余额
    @BindView(R.id.tv_address_lable)
    TextView tv_address_lable; //添加提示
    @BindView(R.id.tv_pay_price)
    TextView tv_pay_price; //支付价格
    @BindView(R.id.btn_pay)
    Button btn_pay; //支付按钮

    @BindView(R.id.rl_coupon)
    RelativeLayout rl_coupon; //优惠券

    /**
     * Quantity being ordered; starts from the GOODS_NUM extra, or 1 when the extra is absent, and
     * the minus button never takes it below 1.
     */
    int number;

    /**
     * Goods details from the GOODS_INFO extra; initValues and every price calculation read its
     * fields directly, so the extra has to be present.
     */
    private GoodsInfoResponse.InfoBean infoBean;
    private String goodsFirstPic;

    /**
     * Chosen coupon; null until a ChooseCouponEvent arrives, and null means the full total is
     * charged and an empty coupon id is sent.
     */
    private Coupon coupon;
    /**
     * Delivery address; null until the default address loads or the user picks one, and paying is
     * refused while it is null.
     */
    private Address address;

    @Override
    public void initParams() {
        // Reads all three intent extras here, before initValues binds views, so the binding code
        // can use them right away.
        number = getIntent().getIntExtra(Constant.IntentKeys.GOODS_NUM.name(), 1);
        infoBean = (GoodsInfoResponse.InfoBean) getIntent().getSerializableExtra(Constant.IntentKeys.GOODS_INFO.name());
        goodsFirstPic = getIntent().getStringExtra(Constant.IntentKeys.GOODS_PIC.name());
        // Paired with the unregister call in releaseOnDestroy.
        ActivityFinishUtils.register(this);
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(ConfirmOrderActivity.this, findViewById(R.id.toolbar));

        iv_back.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        tv_del.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        // Registration enables the three @Subscribe callbacks below; they deliver on the main
        // thread, so they may touch views directly.
        EventBus.getDefault().register(this);

        tv_number.setText(String.valueOf(number));
        tv_store_name.setText(infoBean.belong_name);
        Glide.with(ConfirmOrderActivity.this).load(goodsFirstPic).into(iv_goods_logo);
        tv_goods_info.setText(infoBean.gname + "\n" + infoBean.gdesc);

        // If the price conversion throws, the unit price shows as NaN rather than stopping the
        // screen.
        try {
            tv_unit_price.setText("￥" + MoneyConvert.changeF2Y(infoBean.vprice) + "/件");
        } catch (Exception e) {
            tv_unit_price.setText("￥NaN/件");
        }

        updateTotalPrice();

        try {
            // This plain balance text is set before checkVipStatus runs, so the VIP check's
            // balance or prompt text replaces it.
            tv_balance.setText(MoneyConvert.changeF2Y(AccountManager.getLocalUserInfo(ConfirmOrderActivity.this).money) + "元");
        } catch (Exception e) {
            tv_balance.setText("NaN元");
        }

        checkVipStatus();

        // Loads the address asynchronously; until it returns, address stays null and the
        // add-address hint stays visible.
        queryDefaultAddress();
    }

    //检查是否是vip，以及金额是否足够
    private void checkVipStatus() {
        // Non-VIP accounts, and VIP accounts whose balance is below the order price, get a greyed,
        // disabled pay button. Their balance row then opens RechargeActivity. The
        // sufficient-balance branch enables the pay button again and shows the plain balance.
        if (AccountManager.isVip(ConfirmOrderActivity.this)) {
            findViewById(R.id.tv_pre_balance).setVisibility(View.VISIBLE);
            try {
                String orderPrice = MoneyConvert.changeF2Y(getTotalPrice()); //订单价格
                String balance = MoneyConvert.changeF2Y(AccountManager.getLocalUserInfo(ConfirmOrderActivity.this).money); //账户余额
                // Pay is enabled when balance minus order price is zero or more: balance 50
                // against an order of 49.9 leaves 0.1 and enables it, and an exact match leaves 0
                // and also enables it. If a conversion throws, the catch leaves the button and
                // balance text as they were.
                if (ArithmeticUtil.sub(balance, orderPrice).doubleValue() >= 0) {
                    //金额充足
                    btn_pay.setBackgroundColor(getResources().getColor(R.color.color_i));
                    btn_pay.setEnabled(true);
                    tv_balance.setText(balance + "元");
                } else {
                    //金额不足
                    btn_pay.setBackgroundColor(getResources().getColor(R.color.color_d));
                    btn_pay.setEnabled(false);
                    tv_balance.setText(balance + "元\t\t余额不足，请充值");
                    // The balance row becomes a shortcut to recharge; CREATE_ORDER_NEED_RECHARGE
                    // marks the trip as coming from order creation, and a finished recharge is
                    // handled by createOrderNeedRechargeCallback.
                    findViewById(R.id.rl_balance).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent rechargeIntent = new Intent(ConfirmOrderActivity.this, RechargeActivity.class);
                            rechargeIntent.putExtra(Constant.IntentKeys.CREATE_ORDER_NEED_RECHARGE.name(), true);
                            startActivity(rechargeIntent);
                        }
                    });
                }
            } catch (Exception e) {

            }
        } else {
            //提示领取会员
            btn_pay.setBackgroundColor(getResources().getColor(R.color.color_d));
            btn_pay.setEnabled(false);
            findViewById(R.id.tv_pre_balance).setVisibility(View.GONE);
            tv_balance.setText("赶快领取会员");
            findViewById(R.id.rl_balance).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent rechargeIntent = new Intent(ConfirmOrderActivity.this, RechargeActivity.class);
                    rechargeIntent.putExtra(Constant.IntentKeys.CREATE_ORDER_NEED_RECHARGE.name(), true);
                    // The non-VIP branch also passes a "selected" extra of "100" to the recharge
                    // screen.
                    rechargeIntent.putExtra("selected","100");
                    startActivity(rechargeIntent);
                }
            });
        }
    }

    /**
     * Converts the unit price, multiplies it by the quantity and subtracts the coupon amount,
     * using "0" when the coupon exceeds the total. For example, unit 9.9 × 3 = 29.7, a coupon of 5
     * gives 24.7, and a coupon of 40 gives 0. The total and pay-price views always get the same
     * string, or NaN on any exception.
     */
    private void updateTotalPrice() {
        try {
            //商品总价
            String totalPrice = ArithmeticUtil.mul(MoneyConvert.changeF2Y(infoBean.vprice), String.valueOf(number)).toString();
            String result = null;
            if (coupon != null) {
                String couponPrice = MoneyConvert.changeF2Y(coupon.smoney);
                if (ArithmeticUtil.sub(totalPrice, couponPrice).doubleValue() < 0)
                    result = "0";
                else
                    result = ArithmeticUtil.sub(totalPrice, couponPrice).toString();
            } else
                result = totalPrice;

            tv_price.setText("￥" + result);
            tv_pay_price.setText("￥" + result);
        } catch (Exception e) {
            tv_price.setText("￥NaN");
            tv_pay_price.setText("￥NaN");
        }
    }

    //查询地址列表，筛选默认地址
    private void queryDefaultAddress() {
        DialogManager.showLoading(ConfirmOrderActivity.this);
        // Asks the server for every saved address of the current account; the loading dialog is
        // hidden on both success and failure.
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().queryAddress(AccountManager.getAccessToken(ConfirmOrderActivity.this), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJsonByNone("account.query_address"))), new ApiUtils.NetCallback<List<Address>>() {
            @Override
            public void onFailed(String msg) {
                T.showShort(ConfirmOrderActivity.this, msg);
                DialogManager.hideLoading();
            }

            @Override
            public void onSuccessed(List<Address> addresses) {
                DialogManager.hideLoading();
                // When several addresses have status "1", the last one in the list wins; when none
                // has it, address is left unchanged.
                for (Address a : addresses) {
                    if ("1".equals(a.status))
                        address = a;
                }
                setAddressContent();
            }
        });
    }

    private void setAddressContent() {
        // With a null address nothing is hidden or shown, so the add-address hint stays in place.
        if (address != null) {
            tv_address_lable.setVisibility(View.GONE);
            findViewById(R.id.tv_pre_name).setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            tv_phone.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            tv_name.setText(address.telname);
            tv_phone.setText(address.tel);
            tv_address.setText("收货地址：" + address.region + address.address);
        }
    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
        ActivityFinishUtils.unregister(ConfirmOrderActivity.class);
    }

    //选择收货地址
    @OnClick(R.id.rl_address)
    void chooseAddress() {
        Intent intent = new Intent(ConfirmOrderActivity.this, AddressManagerActivity.class);
        // IS_CHOOSE_ADDRESS opens the address manager as a picker, and the choice comes back
        // through chooseAddressCallback.
        intent.putExtra(Constant.IntentKeys.IS_CHOOSE_ADDRESS.name(), true);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseAddressCallback(ChooseAddressEvent event) {
        // A picked address replaces whatever the default-address query set.
        this.address = event.address;
        setAddressContent();
    }

    //选择优惠券
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseCouponCallback(ChooseCouponEvent event) {
        // Storing the coupon first lets getTotalPrice apply the discount when checkVipStatus runs
        // at the end of this method.
        coupon = event.coupon;
        tv_coupon_info.setText(event.coupon.desc);

        //重新定义总价
        try {
            // Repeats the same discount and zero-floor arithmetic as updateTotalPrice, but reads
            // the coupon from the event.
            String couponPrice = MoneyConvert.changeF2Y(event.coupon.smoney);
            String totalPrice = ArithmeticUtil.mul(MoneyConvert.changeF2Y(infoBean.vprice), String.valueOf(number)).toString();
            String result = null;
            if (ArithmeticUtil.sub(totalPrice, couponPrice).doubleValue() < 0) {
                result = "0";
            } else
                result = ArithmeticUtil.sub(totalPrice, couponPrice).toString();
            tv_price.setText("￥" + result);
            tv_pay_price.setText("￥" + result);
        } catch (Exception e) {
            tv_price.setText("￥NaN");
            tv_pay_price.setText("￥NaN");
        }
        // A coupon lowers the total, so pay enablement has to be checked again against the
        // balance.
        checkVipStatus();
    }

    //充值完毕之后回调，检查余额
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createOrderNeedRechargeCallback(CreateOrderNeedRechargeEvent event) {
        // After a recharge, the VIP status and balance are checked again so the pay button can
        // become enabled.
        checkVipStatus();
    }

    /**
     * Gives the same discounted total as updateTotalPrice, passed through MoneyConvert.changeY2F.
     * It is the value checkVipStatus compares with the balance and the price sent with the order.
     * If the calculation throws, changeY2F gets an empty string.
     */
    private String getTotalPrice() {
        String result = "";

        try {
            String totalPrice = ArithmeticUtil.mul(MoneyConvert.changeF2Y(infoBean.vprice), String.valueOf(number)).toString();
            if (coupon != null) {
                String couponPrice = MoneyConvert.changeF2Y(coupon.smoney);
                if (ArithmeticUtil.sub(totalPrice, couponPrice).doubleValue() < 0)
                    result = "0";
                else
                    result = ArithmeticUtil.sub(totalPrice, couponPrice).toString();
            } else {
                result = totalPrice;
            }
        } catch (Exception e) {

        }

        return MoneyConvert.changeY2F(result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                // Every quantity change updates the displayed total and then checks the balance
                // again, because a larger order can exceed it.
                number++;
                tv_number.setText("" + number);
                updateTotalPrice();
                checkVipStatus();
                break;
            case R.id.btn_pay:
                // The address check runs before the loading dialog appears, so a refused payment
                // shows only a toast.
                if (address == null) {
                    T.showShort(ConfirmOrderActivity.this, "请选择收货地址");
                    return;
                }
                DialogManager.showLoading(ConfirmOrderActivity.this);
                Map<String, String> goods = new HashMap<>();
                // The order holds one entry, mapping the goods id to the current quantity as a
                // string.
                goods.put(infoBean.gid, String.valueOf(number));

                CreateOrderRequest request = new CreateOrderRequest();
                request.goods = goods;
                // With no coupon an empty id is sent.
                request.couponId = coupon == null ? "" : coupon.cid;
                // The price is recomputed here rather than read from the screen, so it reflects
                // the current quantity and coupon.
                request.price = getTotalPrice();
                request.type = "2";
                request.addressId = address.did;

                ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().createOrder(AccountManager.getAccessToken(ConfirmOrderActivity.this), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("order.create_order", request))), new ApiUtils.NetCallback<CreateOrderResponse>() {
                    @Override
                    public void onFailed(String msg) {
                        T.showShort(ConfirmOrderActivity.this, msg);
                        DialogManager.hideLoading();
                    }

                    @Override
                    public void onSuccessed(CreateOrderResponse createOrderResponse) {
                        DialogManager.hideLoading();
                        Intent resultIntent = new Intent(ConfirmOrderActivity.this, OrderResultActivity.class);
                        startActivity(resultIntent);

                        // Refreshes the stored account data after a successful order; a later
                        // checkVipStatus reads the balance from this local account info.
                        AccountManager.refreshLocalUserInfo(ConfirmOrderActivity.this, null);
                    }
                });
                break;
            case R.id.tv_del:
                // Quantity stays at least 1; a tap at 1 changes nothing.
                if (number > 1) {
                    number--;
                    tv_number.setText("" + number);
                    updateTotalPrice();
                    checkVipStatus();
                }
                break;
            case R.id.rl_coupon:
                Intent intent = new Intent(ConfirmOrderActivity.this, CouponActivity.class);
                // IS_CHOOSE_COUPON is passed so the coupon screen is opened as a picker, and the
                // result returns through chooseCouponCallback.
                intent.putExtra(Constant.IntentKeys.IS_CHOOSE_COUPON.name(), true);
                startActivity(intent);
                break;
        }
    }
}
