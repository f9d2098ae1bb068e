/*
 * Robolectric tests of the wallet screens reached from the signed-in 我的 menu: the card bag, card
 * manager, recharge records, recharge with WeChat or Alipay, and the pay result. startOnMyTab
 * signs in with a stub user code and waits for the nine-item menu, and openCardBag taps its first
 * entry. Later helpers move on from there with next(). watchWeChat replaces BaseApplication's
 * IWXAPI with a recording proxy that fills sent and sdkAnswers. weChatAnswers delivers a PayResp
 * to WXPayEntryActivity through the SDK's own message channel. One test registers the instance on
 * EventBus to count CreateOrderNeedRechargeEvent posts in rechargeEvents.
 */
package com.brameria.xsworld;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.xsworld.base.BaseApplication;
import com.brameria.xsworld.bean.eventbus.CreateOrderNeedRechargeEvent;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.bean.remote.LocalUserInfo;
import com.brameria.xsworld.stub.AppStart;
import com.brameria.xsworld.stub.StubServer;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Card bag, card manager, recharge records, recharge with WeChat and Alipay, pay result. */
public class WalletTest extends AppTestSupport {

    /**
     * Set by startOnMyTab and used by the helpers that open screens from its menu.
     */
    private MainActivity main;
    /** What the app handed to WeChat's SDK (sendReq) and what the SDK answered. */
    private final List<PayReq> sent = new ArrayList<>();
    /**
     * Matches sent by index: entry i is what sendReq returned for sent.get(i).
     */
    private final List<Object> sdkAnswers = new ArrayList<>();
    /**
     * Counted by onRecharged once a test registers the instance on EventBus.
     */
    private int rechargeEvents;

    @Test
    public void memberCardBagShowsBalanceOnQuarterCardAndOpensItsScreens() {
        startOnMyTab(StubServer.MEMBER_CODE);
        // The MEMBER_CODE user is level 2, so the card bag shows the quarter-card background and
        // 30000 cents as 300.00.
        CardBagActivity bag = openCardBag();
        assertEquals(View.VISIBLE, bag.rl_card_type.getVisibility());
        assertEquals(View.GONE, bag.rl_not_open.getVisibility());
        assertEquals("300.00", bag.tv_price_integer.getText().toString());
        assertEquals(R.drawable.bg_member_quarter, res(bag.rl_card_type.getBackground()));
        assertEquals("卡片管理", bag.tv_card_manager.getText().toString());
        click(bag.tv_card_manager);
        next(bag, CardManagerActivity.class);
        assertEquals("明细", bag.tv_card_detail.getText().toString());
        click(bag.tv_card_detail);
        next(bag, CardDetailActivity.class);
        click(bag.btn_pay);
        // From a member's card bag, the pay button opens recharge with selected "-1", whereas a
        // non-member gets "100".
        assertEquals("-1", next(bag, RechargeActivity.class).getIntent().getStringExtra("selected"));
        click(bag.iv_back);
        assertTrue(bag.isFinishing());
    }

    @Test
    public void nonMemberPromptIsUnderlinedAndOpensRechargeWithThe100CardHighlighted() {
        startOnMyTab(StubServer.NEW_USER_CODE);
        CardBagActivity bag = openCardBag();
        assertEquals(View.GONE, bag.rl_card_type.getVisibility());
        assertEquals(View.VISIBLE, bag.rl_not_open.getVisibility());
        // The not-open prompt is drawn underlined through the paint flags.
        assertTrue((bag.tv_not_open.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        click(bag.tv_not_open);
        RechargeActivity recharge = next(bag, RechargeActivity.class);
        assertEquals("100", recharge.getIntent().getStringExtra("selected"));
        waitFor(() -> recharge.rv_price.getChildCount() == 3);
        // Of the three listed cards, the 100.00 one has the selected background because selected
        // was "100".
        assertEquals("1000.00 元|300.00 元|*100.00 元", prices(recharge));
    }

    @Test
    public void cardBagAndCardManagerFollowTheVipLevel() {
        startOnMyTab(StubServer.MEMBER_CODE);
        // level, card bag background, flags shown (month quarter year), card alphas
        Object[][] cases = {
                {"1", R.color.member_month, "- + +", "1.0 0.2 0.2"},
                {"2", R.drawable.bg_member_quarter, "- - +", "1.0 1.0 0.2"},
                {"3", R.drawable.bg_member_year, "- - -", "1.0 1.0 1.0"},
                {"0", null, "+ + +", "0.2 0.2 0.2"},
                // no user info cached (or it cannot be read back): as level 0
                {null, null, "+ + +", "0.2 0.2 0.2"}};
        // Each case rewrites the cached level, or clears the cached info for the null case. It
        // then opens fresh card-bag and card-manager screens, which read that info. The null case
        // must come last, because a later pass would read back no info.
        for (Object[] c : cases) {
            LocalUserInfo info = AccountManager.getLocalUserInfo(main);
            info.level = (String) c[0];
            AccountManager.saveLocalUserInfo(main, c[0] == null ? null : info);
            CardBagActivity bag = openCardBag();
            if (c[1] == null) {
                assertEquals(View.VISIBLE, bag.rl_not_open.getVisibility());
            } else {
                assertEquals(c[1], res(bag.rl_card_type.getBackground()));
            }
            click(bag.tv_card_manager);
            CardManagerActivity cards = next(bag, CardManagerActivity.class);
            // For level n, the first n cards are drawn at alpha 1.0 with their flags hidden, and
            // the rest keep their flag visible at alpha 0.2. For example, level 2 gives "- - + /
            // 1.0 1.0 0.2".
            ImageView[] flags = {cards.iv_month_card_flag, cards.iv_quarter_card_flag, cards.iv_year_card_flag};
            ImageView[] images = {cards.iv_month_card, cards.iv_quarter_card, cards.iv_year_card};
            StringBuilder shown = new StringBuilder(), alphas = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                shown.append(i > 0 ? " " : "").append(flags[i].getVisibility() == View.VISIBLE ? "+" : "-");
                alphas.append(i > 0 ? " " : "").append(images[i].getAlpha());
            }
            assertEquals("level " + c[0], c[2] + " / " + c[3], shown + " / " + alphas);
        }
        // No case, not even missing info, may raise a toast.
        assertNull(toast());
    }

    @Test
    public void rechargeRecordsShowChannelPriceInYuanAndDate() {
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        // Each record joins a channel label, 充值, the price in yuan with a plus sign, and the date.
        // Each channel also has its own icon.
        CardDetailActivity detail = openRecords(bag, 3);
        assertEquals("支付宝支付 充值 +100.00 2017-04-10 12:00:00", record(detail, 0));
        assertEquals("微信支付 充值 +300.00 2017-04-15 12:00:00", record(detail, 1));
        assertEquals("会员卡支付 充值 +100.00 2017-05-01 12:00:00", record(detail, 2));
        int[] icons = {R.drawable.icon_card_detail_zhifubao, R.drawable.icon_card_detail_weixin, R.drawable.icon_card_detail_vip};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], res(row(detail, i).findViewById(R.id.iv_channel).getBackground()));
        }
    }

    @Test
    public void noRechargeRecordsShowTheEmptyView() {
        startOnMyTab(StubServer.NEW_USER_CODE);
        CardBagActivity bag = openCardBag();
        click(bag.tv_card_detail);
        CardDetailActivity detail = next(bag, CardDetailActivity.class);
        // Once loading ends, the list holds a single empty-state row instead of records.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, detail.rv_card_detail.getChildCount());
        assertEquals("暂无充值记录", ((TextView) detail.rv_card_detail.getChildAt(0)).getText().toString());
    }

    @Test
    public void rechargeOffersUsableCardsAndHandsTheServersWeChatOrderToWeChat() throws Exception {
        watchWeChat();
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        RechargeActivity recharge = openRecharge(bag);
        // status "1" cards only (104 and 105 are not), highest inorder first, no selected price: the first
        assertEquals("*1000.00 元|300.00 元|100.00 元", prices(recharge));
        // WeChat is checked by default, and the two channel rows toggle each other off.
        assertEquals("微信", checked(recharge));
        click(row(recharge.rv_price, 1));
        // settle runs 100 ms of main-looper time, so the new selection is drawn before the prices
        // are read.
        settle();
        assertEquals("1000.00 元|*300.00 元|100.00 元", prices(recharge));
        click(recharge.rl_zhifubao);
        assertEquals("支付宝", checked(recharge));
        click(recharge.rl_weixin);
        assertEquals("微信", checked(recharge));

        click(recharge.btn_pay);
        // The PayReq is handed over only after the server's answer, so the test polls the recorded
        // requests.
        waitFor(() -> !sent.isEmpty());
        assertEquals("WeChat is not installed here", false, sdkAnswers.get(0));
        PayReq req = sent.get(0);
        assertEquals("wx0000000000000000", req.appId);
        assertEquals("1900000000", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        // the server signed exactly these fields, so each one came from its answer
        assertEquals(md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue + "&partnerid="
                + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp), req.sign);
        // Reopening the records shows a fourth entry, the 300 card paid by WeChat. The regex cuts
        // off the date, which is the time of the order.
        click(recharge.iv_back);
        // order.recharge recorded the 300 card paid by WeChat, still unpaid
        assertEquals("微信支付 充值 +300.00", record(openRecords(bag, 4), 3).replaceFirst(" \\d{4}-.*", ""));
    }

    @Test
    public void leavingRecordsOrRechargeBeforeTheirListArrivesShowsNoError() {
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        click(bag.tv_card_detail);
        // The records and recharge screens are each built and destroyed while the backend's lock
        // is held. When the lock is released and their answers arrive, no error toast may appear.
        synchronized (backend) {
            Robolectric.buildActivity(CardDetailActivity.class, shadowOf(bag).getNextStartedActivity()).setup().pause().stop().destroy();
        }
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(bag.btn_pay);
        synchronized (backend) {
            Robolectric.buildActivity(RechargeActivity.class, shadowOf(bag).getNextStartedActivity()).setup().pause().stop().destroy();
        }
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(toast());
    }

    @Test
    public void cardsRefreshedToFewerOrFailingLeaveNoStaleCardToPay() throws Exception {
        watchWeChat();
        startOnMyTab(StubServer.MEMBER_CODE);
        RechargeActivity recharge = openRecharge(openCardBag());
        click(row(recharge.rv_price, 2));
        // the server withdraws the 1000 and 300 cards, then answers the card list with something unreadable
        Field field = StubServer.class.getDeclaredField("db");
        field.setAccessible(true);
        JsonObject db = (JsonObject) field.get(backend);
        for (JsonElement card : db.getAsJsonArray("cards")) {
            if (!"101".equals(card.getAsJsonObject().get("gid").getAsString())) card.getAsJsonObject().addProperty("status", "0");
        }
        EventBus.getDefault().post(new RefreshEvent());
        // After the refresh only the 100.00 card is usable and it becomes the selected one. Paying
        // with it still reaches WeChat.
        waitFor(() -> recharge.rv_price.getChildCount() == 1);
        assertEquals("*100.00 元", prices(recharge));
        click(recharge.btn_pay);
        waitFor(() -> !sent.isEmpty());
        // Replacing the cards array with a string makes the next answer unreadable. The app then
        // toasts 出现异常啦 and empties the list, so pay finds no card.
        db.addProperty("cards", "none");
        EventBus.getDefault().post(new RefreshEvent());
        waitFor(() -> "出现异常啦".equals(toast()));
        assertEquals(0, recharge.rv_price.getChildCount());
        click(recharge.btn_pay);
        assertEquals("暂无可用充值卡", toast());
    }

    @Test
    public void payWithoutUsableCardToasts() {
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        // Going offline before recharge opens shows its network banner and an empty card list, so
        // pay only toasts 暂无可用充值卡.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(bag.btn_pay);
        RechargeActivity recharge = next(bag, RechargeActivity.class);
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.ll_network).getVisibility());
        assertEquals(0, recharge.rv_price.getAdapter().getItemCount());
        click(recharge.btn_pay);
        assertEquals("暂无可用充值卡", toast());
    }

    @Test
    public void alipayGetsTheServersOrderOnItsOwnThreadAndItsNon9000AnswerShowsFailure() {
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        RechargeActivity recharge = openRecharge(bag);
        click(recharge.rl_zhifubao);
        // a device has been up for a while; the SDK refuses calls less than 3 s after boot or its last call
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(recharge.btn_pay);
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        // The Alipay SDK's answer is read from the msp log tag. Any resultStatus other than 9000
        // must lead to a failure result, with flag false.
        String answer = ShadowLog.getLogsForTag("msp").get(0).msg;
        assertTrue(answer, answer.contains("resultStatus=") && !answer.contains("resultStatus=9000"));
        PayResultActivity result = next(recharge, PayResultActivity.class);
        assertFalse(result.getIntent().getBooleanExtra("flag", true));
        // The server still recorded an Alipay recharge of 1000.00, the card selected first.
        assertEquals("支付宝支付 充值 +1000.00", record(openRecords(bag, 4), 3).replaceFirst(" \\d{4}-.*", ""));
    }

    @Test
    public void paidWeChatAnswerShowsSuccessAndOkOpensAFreshCardBag() throws Exception {
        watchWeChat();
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        RechargeActivity recharge = payByWeChat(bag);
        // ERR_OK gives the success logo and text. OK closes the result, recharge and card bag
        // screens together and opens a new card bag.
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        PayResultActivity result = next(recharge, PayResultActivity.class);
        assertEquals(R.drawable.icon_pay_success, res(result.iv_result_logo.getDrawable()));
        assertEquals("充值成功\n感谢您的支持 !", result.tv_result_info.getText().toString());
        click(result.btn_ok);
        assertTrue(result.isFinishing() && recharge.isFinishing() && bag.isFinishing());
        CardBagActivity fresh = next(result, CardBagActivity.class);
        assertEquals("300.00", fresh.tv_price_integer.getText().toString());
    }

    @Test
    public void failedWeChatAnswerShowsFailureAndBackOnlyClosesIt() throws Exception {
        watchWeChat();
        startOnMyTab(StubServer.MEMBER_CODE);
        CardBagActivity bag = openCardBag();
        RechargeActivity recharge = payByWeChat(bag);
        // ERR_COMM gives the failure screen, and its back icon closes only that screen and starts
        // nothing.
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        PayResultActivity result = next(recharge, PayResultActivity.class);
        assertEquals(R.drawable.icon_pay_faild, res(result.iv_result_logo.getDrawable()));
        assertEquals("充值失败\n请重新充值 !", result.tv_result_info.getText().toString());
        click(result.iv_back);
        assertTrue(result.isFinishing());
        assertFalse(recharge.isFinishing() || bag.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void createOrderRechargeToastsFailureThenWaitsRefreshesAndReturnsToTheOrder() throws Exception {
        watchWeChat();
        // signed in with the user info cached, as the 我的 tab leaves it (going back to the feed tab from
        // there registers KxykFragment twice and its list never loads)
        Application app = RuntimeEnvironment.getApplication();
        AppStart.signIn(app, StubServer.NEW_USER_CODE);
        // refreshLocalUserInfo with a null second argument fetches and caches the user info, and
        // the wait ends once it is stored.
        AccountManager.refreshLocalUserInfo(app, null);
        waitFor(() -> AccountManager.getLocalUserInfo(app) != null);
        main = startApp();
        // The wait covers both the list view existing and a row being laid out.
        waitFor(() -> main.findViewById(R.id.rv_kxyk) != null && ((RecyclerView) main.findViewById(R.id.rv_kxyk)).getChildCount() > 0);
        click(((RecyclerView) main.findViewById(R.id.rv_kxyk)).getChildAt(0));
        GoodsInfoActivity goods = next(main, GoodsInfoActivity.class);
        waitFor(() -> goods.tv_goodsinfo_name.getText().length() > 0);
        click(goods.findViewById(R.id.ll_goodsinfo_singlebuy));
        ConfirmOrderActivity order = next(goods, ConfirmOrderActivity.class);
        // For this level-0 user, the balance row sends the order to RechargeActivity, which lists
        // three cards.
        click(order.findViewById(R.id.rl_balance));
        RechargeActivity recharge = next(order, RechargeActivity.class);
        waitFor(() -> recharge.rv_price.getChildCount() == 3);
        click(recharge.btn_pay);
        waitFor(() -> !sent.isEmpty());

        // When recharging for an order, a failed WeChat answer only toasts 充值失败 and opens no
        // result screen.
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertEquals("充值失败", toast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        // Registering the instance counts CreateOrderNeedRechargeEvent posts. The cached money is
        // made stale (12345), so the later server value of 0 shows the refresh happened.
        EventBus.getDefault().register(this);
        LocalUserInfo stale = AccountManager.getLocalUserInfo(main);
        stale.money = "12345";
        AccountManager.saveLocalUserInfo(main, stale);
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // On ERR_OK the app shows a waiting dialog and refreshes the user info only after 10 s of
        // looper time. Within 2 s more it closes the dialog, toasts success and posts the event
        // once. It also finishes recharge and leaves the order screen open.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("正在充值，请您耐心等待", ((TextView) waiting.findViewById(android.R.id.message)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> "0".equals(AccountManager.getLocalUserInfo(main).money));
        assertEquals(0, rechargeEvents);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(waiting.isShowing());
        assertEquals("充值成功", toast());
        assertEquals(1, rechargeEvents);
        assertTrue(recharge.isFinishing());
        assertFalse(order.isFinishing());
        assertNull(shadowOf(recharge).getNextStartedActivity());
    }

    /**
     * EventBus's default POSTING mode calls this on the thread that posted, and it only counts.
     */
    @Subscribe
    public void onRecharged(CreateOrderNeedRechargeEvent event) {
        rechargeEvents++;
    }

    /** From the app's start, signed in with the given WeChat code: the 我的 tab with the user info loaded. */
    private void startOnMyTab(String code) {
        // The code selects the stub user to sign in as; MEMBER_CODE and NEW_USER_CODE are used
        // here.
        AppStart.signIn(RuntimeEnvironment.getApplication(), code);
        main = startApp();
        main.mTabHost.setCurrentTabByTag("WdFragment");
        // Nine menu items mean the signed-in menu has appeared with the user info loaded.
        waitFor(() -> menu() != null && menu().getAdapter() != null && menu().getAdapter().getItemCount() == 9);
    }

    private RecyclerView menu() {
        return main.findViewById(R.id.rv_wd_menu);
    }

    /** Taps 卡包, the first item of the signed-in menu. */
    private CardBagActivity openCardBag() {
        click(menu().getChildAt(0));
        return next(main, CardBagActivity.class);
    }

    private RechargeActivity openRecharge(CardBagActivity bag) {
        click(bag.btn_pay);
        RechargeActivity recharge = next(bag, RechargeActivity.class);
        // Waits until all three usable cards are laid out.
        waitFor(() -> recharge.rv_price.getChildCount() == 3);
        return recharge;
    }

    private RechargeActivity payByWeChat(CardBagActivity bag) {
        RechargeActivity recharge = openRecharge(bag);
        click(recharge.btn_pay);
        // Returns once the app has handed a PayReq to the SDK.
        waitFor(() -> !sent.isEmpty());
        return recharge;
    }

    private CardDetailActivity openRecords(CardBagActivity bag, int count) {
        click(bag.tv_card_detail);
        CardDetailActivity detail = next(bag, CardDetailActivity.class);
        // count is the expected number of rows, so each caller waits for a particular answer.
        waitFor(() -> detail.rv_card_detail.getChildCount() == count);
        return detail;
    }

    private static View row(RecyclerView list, int position) {
        // Uses the holder at the adapter position, which exists only for rows that are laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(CardDetailActivity detail, int position) {
        return row(detail.rv_card_detail, position);
    }

    private static String record(CardDetailActivity detail, int position) {
        View row = row(detail, position);
        StringBuilder s = new StringBuilder();
        // Joins the tv_mean, tv_pay_type, tv_price and tv_date texts with single spaces, for
        // example 微信支付 充值 +300.00 followed by the date.
        for (int id : new int[]{R.id.tv_mean, R.id.tv_pay_type, R.id.tv_price, R.id.tv_date}) {
            s.append(s.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** The price buttons, the highlighted one marked with *. */
    private static String prices(RechargeActivity recharge) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < recharge.rv_price.getAdapter().getItemCount(); i++) {
            TextView price = (TextView) row(recharge.rv_price, i);
            // A price counts as selected when its background was created from
            // btn_recharge_price_selected.
            s.append(i > 0 ? "|" : "").append(res(price.getBackground()) == R.drawable.btn_recharge_price_selected ? "*" : "")
                    .append(price.getText());
        }
        return s.toString();
    }

    private static String checked(RechargeActivity recharge) {
        // Both labels are concatenated, so checking both channels would give 微信支付宝.
        return (recharge.cb_weixin.isChecked() ? "微信" : "") + (recharge.cb_zhifubao.isChecked() ? "支付宝" : "");
    }

    private static int res(Drawable drawable) {
        // Robolectric records the resource each drawable was created from, and color resources
        // count too, as the member_month case shows.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void settle() {
        // Advances the main looper by 100 ms, running everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Records what the app hands to BaseApplication's IWXAPI, passing every call on to the real SDK. */
    private void watchWeChat() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        IWXAPI real = app.getIwxapi();
        Field field = BaseApplication.class.getDeclaredField("iwxapi");
        field.setAccessible(true);
        // The dynamic proxy passes every IWXAPI call to the real instance and records sendReq's
        // argument and result. It must be installed before the app pays, so later getIwxapi users
        // reach it.
        field.set(app, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            Object answer = method.invoke(real, args);
            if (method.getName().equals("sendReq")) {
                sent.add((PayReq) args[0]);
                sdkAnswers.add(answer);
            }
            return answer;
        }));
    }

    /** WeChat's pay answer, sent the way WeChat's SDK sends it, handled by WXPayEntryActivity through the real SDK. */
    private void weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // MMessageActV2.send builds an intent for WXPayEntryActivity in this package, and
        // Robolectric queues it. The activity built from that intent must handle the answer and
        // finish at once.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.flags = MMessageActV2.Args.INVALID_FLAGS;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
        // idle() runs what the answer posted, such as toasts and the next screen start.
        idle();
    }

    private static String md5(String text) throws Exception {
        // Produces upper-case hex MD5 padded to 32 digits, since BigInteger drops leading zeros.
        return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    }
}
