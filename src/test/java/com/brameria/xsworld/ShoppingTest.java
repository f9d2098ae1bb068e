package com.brameria.xsworld;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.xsworld.api.response.GoodsInfoResponse;
import com.brameria.xsworld.bean.eventbus.ChooseCouponEvent;
import com.brameria.xsworld.bean.eventbus.CreateOrderNeedRechargeEvent;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.remote.LocalUserInfo;
import com.brameria.xsworld.bean.remote.Coupon;
import com.brameria.xsworld.fragment.coupon.UnuseFragment;
import com.brameria.xsworld.stub.AppStart;
import com.brameria.xsworld.stub.StubServer;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, quantity dialog, goods actions, buy now, confirm order, order result. */
public class ShoppingTest extends AppTestSupport {

    @Test
    public void goodsDetailShowsTheServersGoods() {
        GoodsInfoActivity goods = openGoods(startApp(), 0);
        // Feed row 0 is goods 1. Its score is shown after the 积分： prefix and its single price with
        // two decimals.
        assertEquals("鲜果礼盒", goods.tv_goodsinfo_name.getText().toString());
        assertEquals("积分：99", goods.tv_goodsinfo_score.getText().toString());
        assertEquals("鲜道旗舰店", goods.tv_goodsinfo_storename.getText().toString());
        assertEquals("￥99.00", goods.tv_goodsinfo_singlebuy_price.getText().toString());
        // Goods 1 has two server pictures, so the banner has two pages. Its video section is
        // visible, and each detail layout holds the items the server sent.
        assertEquals(2, bannerPages(goods));
        assertEquals(View.VISIBLE, goods.ll_goodsinfo_spsp.getVisibility());
        assertEquals(1, goods.ll_goodsinfo_spxq.getChildCount());
        assertEquals(2, goods.ll_goodsinfo_twxq.getChildCount());
        assertEquals(2, goods.ll_goodsinfo_tj.getChildCount());
        // a refresh loads the goods again in place of what was shown
        goods.tv_goodsinfo_name.setText("");
        // RefreshEvent makes the goods screen request its info again, and clearing the name first
        // shows that a new answer arrived. The counts staying "1 2 2" show the detail layouts are
        // rebuilt rather than appended to.
        EventBus.getDefault().post(new RefreshEvent());
        waitFor(() -> goods.tv_goodsinfo_name.getText().length() > 0);
        assertEquals("1 2 2", goods.ll_goodsinfo_spxq.getChildCount() + " " + goods.ll_goodsinfo_twxq.getChildCount()
                + " " + goods.ll_goodsinfo_tj.getChildCount());
    }

    @Test
    public void goodsWithoutPicturesOrVideoShowsLocalBannerAndNoVideo() {
        GoodsInfoActivity goods = openGoods(startApp(), 1);
        assertEquals("进口牛排", goods.tv_goodsinfo_name.getText().toString());
        // Goods 3 has no pictures, so the banner falls back to three local images, the first being
        // bg_banner_01. Its video section is hidden.
        assertEquals(3, bannerPages(goods));
        ImageView first = (ImageView) ((ViewPager) goods.cb_goodsinfo_banner.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.bg_banner_01, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, goods.ll_goodsinfo_spsp.getVisibility());
        assertEquals(0, goods.ll_goodsinfo_spxq.getChildCount());
    }

    @Test
    public void goodsIdZeroLinksAndServerErrors() {
        // GID "0" counts as no goods: the empty view shows, share and the content are hidden, and
        // no dialog is shown at all.
        GoodsInfoActivity empty = goodsBy(new Intent().putExtra(Constant.IntentKeys.GID.name(), "0"));
        idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_empty_root).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, empty.ll_goodsinfo_root.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // When an ACTION_VIEW link carries goodsid, it wins over the GID extra, so the screen
        // shows goods 2, not goods 1.
        GoodsInfoActivity link = goodsBy(new Intent(Intent.ACTION_VIEW, Uri.parse("xsworld://goods?goodsid=2"))
                .putExtra(Constant.IntentKeys.GID.name(), "1"));
        waitFor(() -> link.ll_goodsinfo_root.getVisibility() == View.VISIBLE);
        assertEquals("有机蔬菜套餐", link.tv_goodsinfo_name.getText().toString());

        // A link for a goods id the stub does not know ends in a 商品不存在 toast.
        goodsBy(new Intent(Intent.ACTION_VIEW, Uri.parse("xsworld://goods?goodsid=99")));
        waitFor(() -> "商品不存在".equals(toast()));
    }

    @Test
    public void quantityDialogCountsAndPricesTheBottomBar() {
        GoodsInfoActivity goods = openGoods(startApp(), 0);
        Dialog dialog = choose(goods);
        assertEquals("￥99.00", text(dialog, R.id.dialog_tv_goodsinfo_price));
        assertEquals("库存50件", text(dialog, R.id.dialog_tv_goodsinfo_kucun));
        assertEquals("已售120件", text(dialog, R.id.dialog_tv_goodsinfo_yishou));
        assertEquals("1", text(dialog, R.id.dialog_tv_goodsinfo_num));
        // Minus at 1 leaves 1, and three pluses and one minus give 3.
        click(dialog.findViewById(R.id.dialog_iv_goodsinfo_del));
        assertEquals("1", text(dialog, R.id.dialog_tv_goodsinfo_num));
        click(dialog.findViewById(R.id.dialog_iv_goodsinfo_add));
        click(dialog.findViewById(R.id.dialog_iv_goodsinfo_add));
        click(dialog.findViewById(R.id.dialog_iv_goodsinfo_add));
        click(dialog.findViewById(R.id.dialog_iv_goodsinfo_del));
        assertEquals("3", text(dialog, R.id.dialog_tv_goodsinfo_num));
        // Confirm closes the dialog and multiplies the unit price by the count in the bottom bar:
        // 3 × ￥99.00 = ￥297.00. Reopening the dialog keeps the chosen count.
        click(dialog.findViewById(R.id.dialog_btn_goodsinfo_confirm));
        assertFalse(dialog.isShowing());
        assertEquals("￥297.00", goods.tv_goodsinfo_singlebuy_price.getText().toString());
        assertEquals("3", text(choose(goods), R.id.dialog_tv_goodsinfo_num));
    }

    @Test
    public void goodsActions() {
        GoodsInfoActivity goods = openGoods(startApp(), 0);
        // The ll_goodsinfo_shoucang and fl_goodsinfo_pingjia taps only show a toast.
        click(goods.findViewById(R.id.ll_goodsinfo_shoucang));
        assertEquals("暂未开通", toast());
        click(goods.findViewById(R.id.fl_goodsinfo_pingjia));
        assertEquals("暂无评价", toast());

        // The ll_goodsinfo_kefu tap shows a dialog holding a number. Its positive button starts
        // ACTION_DIAL with that same text as a tel: URI.
        click(goods.findViewById(R.id.ll_goodsinfo_kefu));
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("400 - 555 - 0100", ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400 - 555 - 0100", dial.getData().toString());

        // Share starts a chooser. The inner intent's EXTRA_TEXT holds a share.php link carrying
        // goods id 1.
        click(goods.findViewById(R.id.iv_share));
        Intent chooser = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("share.php?gid=1"));

        click(goods.findViewById(R.id.iv_back));
        assertTrue(goods.isFinishing());
    }

    @Test
    public void buyNowNeedsSignInThenOpensConfirmOrder() {
        MainActivity main = startApp();
        GoodsInfoActivity goods = openGoods(main, 0);
        // Without a sign-in, buy now only toasts 请登录 and starts nothing.
        click(goods.findViewById(R.id.ll_goodsinfo_singlebuy));
        assertEquals("请登录", toast());
        assertNull(shadowOf(goods).getNextStartedActivity());

        // After signing in, cacheUserInfo stores the user info before buying. The dialog raises
        // the count to 2, and the order still gets 2 when the dialog is dismissed without confirm.
        signIn();
        cacheUserInfo(main);
        Dialog dialog = choose(goods);
        click(dialog.findViewById(R.id.dialog_iv_goodsinfo_add));
        dialog.dismiss();
        click(goods.findViewById(R.id.ll_goodsinfo_singlebuy));
        // peek leaves the intent queued, so next() can still build ConfirmOrderActivity from it.
        Intent intent = shadowOf(goods).peekNextStartedActivity();
        assertEquals(2, intent.getIntExtra(Constant.IntentKeys.GOODS_NUM.name(), 0));
        // The picture extra is an absolute URL on the stub backend, and GOODS_INFO carries the
        // serialized InfoBean.
        assertEquals(backend.url() + "img/goods1-b1.png", intent.getStringExtra(Constant.IntentKeys.GOODS_PIC.name()));
        assertEquals("1", ((GoodsInfoResponse.InfoBean) intent.getSerializableExtra(Constant.IntentKeys.GOODS_INFO.name())).gid);
        ConfirmOrderActivity confirm = next(goods, ConfirmOrderActivity.class);
        assertEquals("鲜果礼盒\n当季水果精选5斤装", confirm.tv_goods_info.getText().toString());
        assertEquals("鲜道旗舰店", confirm.tv_store_name.getText().toString());
        assertEquals("2", confirm.tv_number.getText().toString());
        assertEquals("￥99.00/件", confirm.tv_unit_price.getText().toString());
        // The pay price is the unit price times the count: 2 × ￥99.00 = ￥198.00.
        assertEquals("￥198.00", confirm.tv_pay_price.getText().toString());
    }

    @Test
    public void memberChoosesCouponAndAddressAndPaysFromBalance() throws Exception {
        signIn();
        MainActivity main = startApp();
        ConfirmOrderActivity confirm = confirmOrder(main, 0);
        // The name view turning visible means the default address has loaded.
        waitFor(() -> confirm.tv_name.getVisibility() == View.VISIBLE);
        assertEquals("张三", confirm.tv_name.getText().toString());
        assertEquals("收货地址：北京市北京市朝阳区建国路1号", confirm.tv_address.getText().toString());
        // Money is kept in cents: 30000 shows as 300.00元, and after the ￥188.00 payment it becomes
        // 11200.
        assertEquals("300.00元", confirm.tv_balance.getText().toString());
        assertTrue(confirm.btn_pay.isEnabled());
        // Minus at 1 stays at 1. Two pluses and a minus give 2, so the total and the pay price are
        // 2 × ￥99.00 = ￥198.00.
        click(confirm.tv_del);
        assertEquals("1", confirm.tv_number.getText().toString());
        assertEquals("￥99.00", confirm.tv_pay_price.getText().toString());
        click(confirm.tv_add);
        click(confirm.tv_add);
        click(confirm.tv_del);
        assertEquals("2", confirm.tv_number.getText().toString());
        assertEquals("￥198.00", confirm.tv_price.getText().toString());
        assertEquals("￥198.00", confirm.tv_pay_price.getText().toString());

        // The coupon screen opens in choose mode, and tapping the first unused coupon finishes it
        // and hands back the choice. That coupon takes ￥10.00 off: ￥198.00 − ￥10.00 = ￥188.00.
        click(confirm.rl_coupon);
        CouponActivity coupons = next(confirm, CouponActivity.class);
        assertTrue(coupons.getIntent().getBooleanExtra(Constant.IntentKeys.IS_CHOOSE_COUPON.name(), false));
        RecyclerView couponList = unused(coupons).findViewById(R.id.rv_coupon);
        waitFor(() -> couponList.getChildCount() == 2);
        click(couponList.getChildAt(0));
        assertTrue(coupons.isFinishing());
        assertEquals("全场通用", confirm.tv_coupon_info.getText().toString());
        assertEquals("￥188.00", confirm.tv_price.getText().toString());
        assertEquals("￥188.00", confirm.tv_pay_price.getText().toString());

        // The address list, also opened in choose mode, returns the tapped second address, which
        // replaces the one shown.
        click(confirm.findViewById(R.id.rl_address));
        AddressManagerActivity addresses = next(confirm, AddressManagerActivity.class);
        assertTrue(addresses.getIntent().getBooleanExtra(Constant.IntentKeys.IS_CHOOSE_ADDRESS.name(), false));
        RecyclerView addressList = addresses.findViewById(R.id.rv_address_manager);
        waitFor(() -> addressList.getChildCount() == 2);
        click(addressList.getChildAt(1).findViewById(R.id.rl_content));
        assertTrue(addresses.isFinishing());
        assertEquals("李四", confirm.tv_name.getText().toString());

        // Payment answers asynchronously, so nextWhenStarted waits for the result screen's intent.
        // The cached money falling from 30000 to 11200 cents shows the price was paid from the
        // balance.
        click(confirm.btn_pay);
        OrderResultActivity result = nextWhenStarted(confirm, OrderResultActivity.class);
        assertFalse(result.isFinishing());
        waitFor(() -> "11200".equals(AccountManager.getLocalUserInfo(confirm).money));
        // The newest paid order (status "1") is read from the server. It shows what the app sent:
        // the price in cents, coupon 11, address 22, type 2 and one line of goods 1 × 2.
        JsonArray paid = rpc("order.order_list", "{\"status\":\"1\"}").getAsJsonArray("result");
        JsonObject order = paid.get(paid.size() - 1).getAsJsonObject();
        JsonObject info = order.getAsJsonObject("info");
        assertEquals("18800", info.get("price").getAsString());
        assertEquals("11", info.get("coupon_id").getAsString());
        assertEquals("22", info.get("address_id").getAsString());
        assertEquals("2", info.get("type").getAsString());
        JsonObject line = order.getAsJsonArray("goodsinfo").get(0).getAsJsonObject();
        assertEquals("1", line.get("gid").getAsString());
        assertEquals("2", line.get("number").getAsString());
    }

    @Test
    public void couponLargerThanTheTotalLeavesZero() {
        signIn();
        ConfirmOrderActivity confirm = confirmOrder(startApp(), 0);
        // smoney 20000 is ￥200.00, more than the ￥99.00 order, so the shown price stops at ￥0
        // rather than going negative.
        Coupon big = new Coupon();
        big.smoney = "20000";
        big.desc = "大额券";
        EventBus.getDefault().post(new ChooseCouponEvent(big));
        idle();
        assertEquals("￥0", confirm.tv_price.getText().toString());
        assertEquals("￥0", confirm.tv_pay_price.getText().toString());
    }

    @Test
    public void payWithoutAddressAsksForOne() throws Exception {
        signIn();
        // Deleting both stub addresses, ids 21 and 22, leaves the user with none before the order
        // screen loads.
        rpc("account.del_address", "{\"did\":\"21\"}");
        rpc("account.del_address", "{\"did\":\"22\"}");
        ConfirmOrderActivity confirm = confirmOrder(startApp(), 0);
        // The loading dialog closing means the empty address answer has been applied, so the
        // address label shows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, confirm.tv_address_lable.getVisibility());
        // Paying with no address only toasts and starts no screen.
        click(confirm.btn_pay);
        assertEquals("请选择收货地址", toast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void userWithoutMembershipIsSentToGetOne() {
        // a new WeChat user: level "0", no money, no address
        AppStart.signIn(RuntimeEnvironment.getApplication(), StubServer.NEW_USER_CODE);
        // The level-0 user cannot pay. The balance row offers membership instead and opens
        // RechargeActivity with selected "100".
        ConfirmOrderActivity confirm = confirmOrder(startApp(), 0);
        assertFalse(confirm.btn_pay.isEnabled());
        assertEquals("赶快领取会员", confirm.tv_balance.getText().toString());
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_pre_balance).getVisibility());
        click(confirm.findViewById(R.id.rl_balance));
        Intent recharge = shadowOf(confirm).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("100", recharge.getStringExtra("selected"));
    }

    @Test
    public void memberShortOfBalanceIsSentToRechargeAndRechargeChecksAgain() {
        signIn();
        ConfirmOrderActivity confirm = confirmOrder(startApp(), 0);
        assertTrue(confirm.btn_pay.isEnabled());
        // Three pluses make the count 4, which is ￥396.00 and more than the 300.00元 balance.
        // CreateOrderNeedRechargeEvent makes the screen check the balance again.
        click(confirm.tv_add);
        click(confirm.tv_add);
        click(confirm.tv_add);
        EventBus.getDefault().post(new CreateOrderNeedRechargeEvent());
        idle();
        assertFalse(confirm.btn_pay.isEnabled());
        assertEquals("300.00元\t\t余额不足，请充值", confirm.tv_balance.getText().toString());
        // While the balance is short, the balance row opens recharge flagged
        // CREATE_ORDER_NEED_RECHARGE and with no preselected card.
        click(confirm.findViewById(R.id.rl_balance));
        Intent recharge = shadowOf(confirm).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getBooleanExtra(Constant.IntentKeys.CREATE_ORDER_NEED_RECHARGE.name(), false));
        assertNull(recharge.getStringExtra("selected"));
        // the recharge went through: the balance now covers the order
        LocalUserInfo info = AccountManager.getLocalUserInfo(confirm);
        // Raising the cached money to 50000 cents and posting the event again enables pay, since
        // ￥396.00 fits in 500.00元.
        info.money = "50000";
        AccountManager.saveLocalUserInfo(confirm, info);
        EventBus.getDefault().post(new CreateOrderNeedRechargeEvent());
        idle();
        assertTrue(confirm.btn_pay.isEnabled());
        assertEquals("500.00元", confirm.tv_balance.getText().toString());
    }

    @Test
    public void goodsScreenClosedWhileLoadingLeavesTheOneBelowOpenAndTheNextItsOwnLoading() {
        GoodsInfoActivity below = openGoods(startApp(), 0);
        // While the test holds the backend's lock, a goods screen is created and destroyed, and
        // then another one is opened. The screen below must stay open, and the latest dialog must
        // belong to the new screen, not the destroyed one.
        synchronized (backend) {
            Robolectric.buildActivity(GoodsInfoActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("xsworld://goods?goodsid=2")))
                    .setup().pause().stop().destroy();
            assertFalse(below.isFinishing());
            GoodsInfoActivity next = goodsBy(new Intent().putExtra(Constant.IntentKeys.GID.name(), "3"));
            // The dialog's context is a ContextWrapper, and its base context is the activity that
            // showed it.
            assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        }
    }

    @Test
    public void orderResultClosesWithConfirmAndGoodsScreens() {
        signIn();
        // Each pass buys once and leaves the result screen a different way: the OK button, the
        // back icon, then the back key. Each exit must also close the confirm and goods screens
        // but not MainActivity.
        for (int exit = 0; exit < 3; exit++) {
            MainActivity main = startApp();
            ConfirmOrderActivity confirm = confirmOrder(main, 0);
            GoodsInfoActivity goods = confirmOrderGoods;
            waitFor(() -> confirm.tv_name.getVisibility() == View.VISIBLE);
            click(confirm.btn_pay);
            OrderResultActivity result = nextWhenStarted(confirm, OrderResultActivity.class);
            assertEquals("支付成功\n感谢您的支持", result.tv_result_info.getText().toString());
            if (exit == 0) {
                click(result.btn_ok);
            } else if (exit == 1) {
                click(result.iv_back);
            } else {
                result.onBackPressed();
            }
            assertTrue(result.isFinishing());
            assertTrue(confirm.isFinishing());
            assertTrue(goods.isFinishing());
            assertFalse(main.isFinishing());
        }
    }

    /**
     * Set by confirmOrder so a test can reach the goods screen behind the order screen.
     */
    private GoodsInfoActivity confirmOrderGoods;

    /** Opens row's goods from the feed, caches the user info as the 我的 tab does, then buys. */
    private ConfirmOrderActivity confirmOrder(MainActivity main, int row) {
        GoodsInfoActivity goods = openGoods(main, row);
        confirmOrderGoods = goods;
        cacheUserInfo(main);
        click(goods.findViewById(R.id.ll_goodsinfo_singlebuy));
        return next(goods, ConfirmOrderActivity.class);
    }

    /** KxykFragment fails when its tab comes back (EventBus registers it twice), so feed first. */
    private void cacheUserInfo(MainActivity main) {
        // Showing the 我的 tab stores the user info, and the wait ends once AccountManager returns
        // it.
        main.mTabHost.setCurrentTabByTag("WdFragment");
        waitFor(() -> AccountManager.getLocalUserInfo(main) != null);
    }

    /** Taps row of the 开鲜一刻 feed and returns the goods screen once its info has arrived. */
    private GoodsInfoActivity openGoods(MainActivity main, int row) {
        RecyclerView list = main.findViewById(R.id.rv_kxyk);
        // At least row + 1 laid-out children must exist before the row can be tapped.
        waitFor(() -> list.getChildCount() > row);
        click(list.getChildAt(row));
        GoodsInfoActivity goods = next(main, GoodsInfoActivity.class);
        // ll_goodsinfo_root turns visible once the goods info has been shown.
        waitFor(() -> goods.ll_goodsinfo_root.getVisibility() == View.VISIBLE);
        return goods;
    }

    /**
     * For screens started from an asynchronous answer, this waits until the start is queued and
     * then builds it.
     */
    private <T extends android.app.Activity> T nextWhenStarted(android.app.Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static GoodsInfoActivity goodsBy(Intent intent) {
        // Setting the component makes the intent, bare ACTION_VIEW links included, resolve to
        // GoodsInfoActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class);
        return Robolectric.buildActivity(GoodsInfoActivity.class, intent).setup().get();
    }

    /**
     * Returns the view of the coupon screen's UnuseFragment and fails the test if there is none.
     */
    private static View unused(CouponActivity coupons) {
        for (android.support.v4.app.Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (f instanceof UnuseFragment) return f.getView();
        }
        throw new AssertionError("no 未使用 tab");
    }

    /**
     * The dialog returned is the latest one shown after the choose tap.
     */
    private static Dialog choose(GoodsInfoActivity goods) {
        click(goods.findViewById(R.id.fl_goodsinfo_choose));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The banner's first child is its ViewPager, and its adapter count is the number of pages.
     */
    private static int bannerPages(GoodsInfoActivity goods) {
        return ((ViewPager) goods.cb_goodsinfo_banner.getChildAt(0)).getAdapter().getCount();
    }

    /** A JSON-RPC call to the stub as the signed-in user, for state no screen shows. */
    private JsonObject rpc(String method, String params) throws Exception {
        // The JSON-RPC 2.0 envelope is built by concatenation, so params must already be JSON
        // text.
        String body = "{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":\"1\"}";
        // The access token saved at sign-in goes in the query string, so the stub answers as that
        // user.
        Request request = new Request.Builder().url(backend.url() + "sds/jsonrpc/index.php?accessToken="
                + AccountManager.getAccessToken(RuntimeEnvironment.getApplication()))
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        // try-with-resources closes the response. The body is parsed into a JsonObject, and
        // callers read its result field.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
