/*
 * Robolectric tests drive the coupon, order and address screens of a signed-in member against the
 * stub backend, always entering through the 我的 tab menu by way of open(). Backend answers arrive
 * asynchronously, so each check that depends on them first polls with waitFor until a row count, a
 * toast or a dialog state shows the answer has reached the UI. The row helpers scroll a position
 * into view and flatten it into strings. The picker helpers step through the region AlertDialogs.
 * Catcher records the choose events the screens post on EventBus. rpc changes server state
 * directly, so the app's list can fall out of step with the backend.
 */
package com.brameria.xsworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.xsworld.bean.eventbus.ChangeOrderStatusEvent;
import com.brameria.xsworld.bean.eventbus.ChooseAddressEvent;
import com.brameria.xsworld.bean.eventbus.ChooseCouponEvent;
import com.brameria.xsworld.fragment.coupon.AlreadyFragment;
import com.brameria.xsworld.fragment.coupon.OutdateFragment;
import com.brameria.xsworld.fragment.coupon.UnuseFragment;
import com.brameria.xsworld.fragment.main.WdFragment;
import com.brameria.xsworld.stub.AppStart;
import com.brameria.xsworld.stub.StubServer;
import com.brameria.xsworld.utils.Constant;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, orders, addresses and the city picker: from the 我的 tab of a signed-in member. */
public class CouponOrderAddressTest extends AppTestSupport {

    @Test
    public void couponTabsShowTheirOwnListsAndAMenuTapDoesNothing() {
        signIn();
        // open() hands back a controller whose activity has already run setup(), so get() is a
        // live, resumed screen.
        CouponActivity coupons = open("优惠券", CouponActivity.class).get();
        TabLayout tabs = coupons.findViewById(R.id.tl_coupon);
        // The three tab labels are joined into one string so a single failure reports all of them
        // at once.
        assertEquals("未使用|已使用|已过期", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());
        RecyclerView unused = couponList(coupons, UnuseFragment.class);
        assertEquals(2, unused.getAdapter().getItemCount());
        View first = row(unused, 0);
        assertEquals("10元代金券", text(first, R.id.item_tv_coupon_name));
        assertEquals("全场通用", text(first, R.id.item_tv_coupon_condition));
        // day() formats in the JVM's default zone, so this expected text follows whatever zone the
        // test machine runs in.
        assertEquals("有效期：\t" + day(1490000000) + "~" + day(4102444800L), text(first, R.id.item_tv_coupon_date));
        assertEquals("￥10.00", text(first, R.id.item_tv_coupon_price));
        // The background is identified by the drawable resource it was inflated from, read through
        // its shadow.
        assertEquals(R.drawable.bg_coupon_juhuang, shadowOf(first.getBackground()).getCreatedFromResId());
        // Unused coupons keep the flag view in the layout but hidden; used and expired rows make
        // it VISIBLE below.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.item_iv_coupon_flag).getVisibility());
        assertEquals("5元代金券", text(row(unused, 1), R.id.item_tv_coupon_name));
        // The TabLayout's child 0 is its tab strip, and that strip's child 1 is the second tab's
        // view; clicking it moves the ViewPager to page 1.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1));
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.vp_coupon)).getCurrentItem());
        // The names and flags arrays pair with the fragment list by index: index 0 is the 已使用 tab
        // and index 1 is the 已过期 tab, each holding one grey coupon.
        List<Class<? extends Fragment>> usedTabs = Arrays.asList(AlreadyFragment.class, OutdateFragment.class);
        String[] names = {"20元代金券", "15元代金券"};
        int[] flags = {R.drawable.icon_coupon_yishiyong, R.drawable.icon_coupon_yiguoqi};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = couponList(coupons, usedTabs.get(i));
            assertEquals(1, list.getAdapter().getItemCount());
            View r = row(list, 0);
            assertEquals(names[i], text(r, R.id.item_tv_coupon_name));
            assertEquals(R.drawable.bg_coupon_hui, shadowOf(r.getBackground()).getCreatedFromResId());
            ImageView flag = r.findViewById(R.id.item_iv_coupon_flag);
            assertEquals(View.VISIBLE, flag.getVisibility());
            assertEquals(flags[i], shadowOf(flag.getDrawable()).getCreatedFromResId());
        }
        // Catcher registers itself on construction, so it records only events posted after this
        // point.
        Catcher catcher = new Catcher();
        // Outside choose mode, tapping an unused coupon must neither post an event nor close the
        // screen.
        click(row(unused, 0));
        assertNull(catcher.event);
        assertFalse(coupons.isFinishing());
    }

    @Test
    public void chooseModeReturnsTheTappedUnusedCoupon() {
        signIn();
        // Choose mode is switched on by a boolean extra keyed by the enum constant's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)
                .putExtra(Constant.IntentKeys.IS_CHOOSE_COUPON.name(), true);
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        Catcher catcher = new Catcher();
        // A used coupon is not selectable even in choose mode, so no event arrives and the screen
        // stays open.
        click(row(couponList(coupons, AlreadyFragment.class), 0));
        assertNull(catcher.event);
        click(row(couponList(coupons, UnuseFragment.class), 1));
        // The second unused row, the 5元 coupon, carries cid 12 in the stub data; choosing it posts
        // the event and finishes the activity.
        assertEquals("12", ((ChooseCouponEvent) catcher.event).coupon.cid);
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void newMemberSeesTheEmptyViews() {
        // NEW_USER_CODE signs in a member with no coupons, orders or addresses, so every list
        // shows its placeholder.
        AppStart.signIn(RuntimeEnvironment.getApplication(), StubServer.NEW_USER_CODE);
        CouponActivity coupons = open("优惠券", CouponActivity.class).get();
        for (Class<? extends Fragment> tab : Arrays.asList(UnuseFragment.class, AlreadyFragment.class, OutdateFragment.class)) {
            // The placeholder is row 0 itself, a bare TextView rather than the coupon layout, so
            // the cast only works when the list is empty.
            assertEquals("暂无优惠券", ((TextView) row(couponList(coupons, tab), 0)).getText().toString());
        }
        OrderManagerActivity orders = open("订单", OrderManagerActivity.class).get();
        RecyclerView rows = orders.findViewById(R.id.rv_order_manager);
        // The wait lets the loading dialog close, or passes if it never showed, so the row read
        // next comes from the answered request.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("暂无订单", ((TextView) row(rows, 0)).getText().toString());
        AddressManagerActivity addresses = open("地址管理", AddressManagerActivity.class).get();
        // For an empty address list, ice_null becomes visible, tv_add is hidden, and btn_add_null
        // is the way to the add form.
        waitFor(() -> addresses.ice_null.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, addresses.tv_add.getVisibility());
        click(addresses.btn_add_null);
        next(addresses, AddAddressActivity.class);
    }

    @Test
    public void orderTabsRowsButtonsAndContactService() {
        signIn();
        OrderManagerActivity orders = open("订单", OrderManagerActivity.class).get();
        RecyclerView rows = orders.findViewById(R.id.rv_order_manager);
        // The seeded member has five order rows, and the first two differ in total: 99.00 and
        // 116.00.
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        View first = row(rows, 0);
        assertEquals("鲜道旗舰店", text(first, R.id.tv_store_name));
        assertEquals("鲜果礼盒当季水果精选5斤装", text(first, R.id.tv_goods_info));
        assertEquals("¥99.00", text(first, R.id.tv_unit_price));
        assertEquals("x1", text(first, R.id.tv_count));
        assertEquals("共1盒商品", text(first, R.id.tv_count_info));
        assertEquals("合计：¥99.00", text(first, R.id.tv_total_price));
        assertEquals("合计：¥116.00", text(row(rows, 1), R.id.tv_total_price));
        // Each entry is 'first|second' button text for row i, where an empty side means that
        // button is not VISIBLE, as button() reports.
        String[] buttons = {"取消订单|付款", "取消订单|", "|确认收货", "|申请售后", "联系客服|处理中"};
        for (int i = 0; i < 5; i++) {
            assertEquals(buttons[i], button(row(rows, i), R.id.tv_state_one) + "|" + button(row(rows, i), R.id.tv_state_two));
        }
        // Each filter tab pairs by index with the goods prefix of its single order; the 售后 tab
        // shows the same vegetables order as 待发货.
        int[] tabs = {R.id.rb_daifukuan, R.id.rb_daifahuo, R.id.rb_daishouhuo, R.id.rb_shouhou};
        String[] goods = {"鲜果礼盒", "有机蔬菜套餐", "进口牛排", "有机蔬菜套餐"};
        for (int i = 0; i < 4; i++) {
            click(orders.findViewById(tabs[i]));
            // A count of 1 also fits the empty placeholder, so the wait also requires
            // tv_goods_info, which only a real order row has.
            waitFor(() -> rows.getAdapter().getItemCount() == 1 && row(rows, 0).findViewById(R.id.tv_goods_info) != null);
            assertTrue(text(row(rows, 0), R.id.tv_goods_info).startsWith(goods[i]));
        }
        // the row last showed 确认收货; 处理中 posts nothing
        Catcher catcher = new Catcher();
        click(row(rows, 0).findViewById(R.id.tv_state_two));
        assertNull(catcher.event);
        // tv_state_one here opens an AlertDialog whose message is the service number, spaces
        // included.
        click(row(rows, 0).findViewById(R.id.tv_state_one));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400 - 000 - 0000", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button starts ACTION_DIAL with a tel: URI built from that same spaced text.
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(orders).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400 - 000 - 0000", dial.getData().toString());
    }

    @Test
    public void cancelRemovesTheRowAndAFailureToastsTheServerText() throws Exception {
        signIn();
        // One order of goods 1 and 2, one of each, at address 21, adds two rows, so the list grows
        // from five to seven.
        rpc("order.create_order", "{\"goods\":{\"1\":\"1\",\"2\":\"1\"},\"addressId\":\"21\",\"type\":\"2\"}");
        OrderManagerActivity orders = open("订单", OrderManagerActivity.class).get();
        RecyclerView rows = orders.findViewById(R.id.rv_order_manager);
        waitFor(() -> rows.getAdapter().getItemCount() == 7);
        // an order of two goods goes with both its rows
        click(row(rows, 6).findViewById(R.id.tv_state_one));
        waitFor(() -> "取消订单成功".equals(toast()));
        // Cancelling that order removes both of its rows: seven becomes five.
        assertEquals(5, rows.getAdapter().getItemCount());
        // Clearing the latest toast keeps the next wait from passing on the identical text left by
        // the first cancel.
        ShadowToast.reset();
        click(row(rows, 0).findViewById(R.id.tv_state_one));
        waitFor(() -> "取消订单成功".equals(toast()));
        assertEquals(4, rows.getAdapter().getItemCount());
        // With the 99.00 order gone, the 116.00 order moves up to row 0.
        assertEquals("合计：¥116.00", text(row(rows, 0), R.id.tv_total_price));
        // 订单 3002 在别处已被取消, 这一行仍在列表里
        rpc("order.cancel_order", "{\"orderId\":\"3002\"}");
        // The app still lists order 3002, so this cancel fails; the server's message is toasted
        // and the four rows stay.
        click(row(rows, 0).findViewById(R.id.tv_state_one));
        waitFor(() -> "订单不存在".equals(toast()));
        assertEquals(4, rows.getAdapter().getItemCount());
        // Refetching the 待付款 tab shows that no unpaid order is left, so the placeholder appears.
        click(orders.findViewById(R.id.rb_daifukuan));
        // The wait is on the placeholder's type, since before the refetch row 0 is still an order
        // row.
        waitFor(() -> row(rows, 0) instanceof TextView);
        assertEquals("暂无订单", ((TextView) row(rows, 0)).getText().toString());
    }

    @Test
    public void leavingOrdersOrAddressesBeforeTheirAnswerShowsNoError() {
        signIn();
        ActivityController<OrderManagerActivity> controller = open("订单", OrderManagerActivity.class);
        RecyclerView rows = controller.get().findViewById(R.id.rv_order_manager);
        waitFor(() -> rows.getAdapter().getItemCount() == 5);
        // Holding the backend's monitor through the clicks and the destroy keeps any backend work
        // that synchronizes on the same object waiting until the activity is gone.
        synchronized (backend) {
            // Both the cancel and the tab switch send requests before the controller tears the
            // activity down.
            click(row(rows, 0).findViewById(R.id.tv_state_one));
            click(controller.get().findViewById(R.id.rb_daifukuan));
            controller.pause().stop().destroy();
        }
        // Waiting for the loading dialog to close means those answers have come back to a
        // destroyed screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ActivityController<AddressManagerActivity> addresses = open("地址管理", AddressManagerActivity.class);
        waitFor(() -> addresses.get().rv_address_manager.getAdapter().getItemCount() == 2);
        synchronized (backend) {
            // Setting row 1 as default sends one more request that is answered only after destroy.
            click(row(addresses.get().rv_address_manager, 1).findViewById(R.id.ll_default));
            addresses.pause().stop().destroy();
        }
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Another 300 ms of polling gives late callbacks time to show a toast; none may appear
        // anywhere in the test.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(toast());
    }

    @Test
    public void addressListDeleteDefaultAddAndMenuTap() {
        signIn();
        ActivityController<AddressManagerActivity> controller = open("地址管理", AddressManagerActivity.class);
        AddressManagerActivity addresses = controller.get();
        RecyclerView rows = addresses.rv_address_manager;
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // address() joins name, phone, full address and the default label; only the default row
        // reads 默认地址, others offer 设为默认地址.
        assertEquals("张三|13800000001|北京市北京市朝阳区建国路1号|默认地址", address(row(rows, 0)));
        assertEquals("李四|13800000002|上海市上海市浦东新区世纪大道2号|设为默认地址", address(row(rows, 1)));
        Catcher catcher = new Catcher();
        // Outside choose mode, tapping an address body neither posts nor finishes.
        click(row(rows, 1).findViewById(R.id.rl_content));
        assertNull(catcher.event);
        assertFalse(addresses.isFinishing());
        // After setting row 1 as default, the rows keep their order and only the labels swap,
        // which the two checks below confirm.
        click(row(rows, 1).findViewById(R.id.ll_default));
        waitFor(() -> "设置成功".equals(toast()) && rows.getAdapter().getItemCount() == 2);
        assertTrue(address(row(rows, 0)).endsWith("|设为默认地址"));
        assertTrue(address(row(rows, 1)).endsWith("|默认地址"));
        // Deleting 张三 leaves one row, 李四, and the add link tv_add becomes visible.
        click(row(rows, 0).findViewById(R.id.iv_del));
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(address(row(rows, 0)).startsWith("李四|"));
        assertEquals(View.VISIBLE, addresses.tv_add.getVisibility());
        click(addresses.tv_add);
        // The list is paused before the form opens; resume() after saving replays onResume, after
        // which the list shows the new address.
        controller.pause();
        AddAddressActivity form = next(addresses, AddAddressActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("王五");
        ((EditText) form.findViewById(R.id.et_phone)).setText("15912345678");
        ((EditText) form.findViewById(R.id.et_address)).setText("西溪路3号");
        // pick() opens the picker and chooses province, city and district in turn, each from the
        // dialog the previous choice opened.
        pick(form, "浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(form.getWindow().getDecorView(), R.id.tv_address));
        // rb_man is chosen here and is found checked later on the edit form for this row, so the
        // gender survives the round trip.
        click(form.findViewById(R.id.rb_man));
        click(form.findViewById(R.id.tv_save));
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(form.isFinishing());
        controller.resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The new address is appended as row 1 and is not made the default.
        assertEquals("王五|15912345678|浙江省杭州市西湖区西溪路3号|设为默认地址", address(row(rows, 1)));
        click(row(rows, 1).findViewById(R.id.iv_update));
        EditAddressActivity edit = next(addresses, EditAddressActivity.class);
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());
    }

    @Test
    public void addChecksRunInOrderAndLeaveSaveClickable() {
        signIn();
        AddressManagerActivity addresses = open("地址管理", AddressManagerActivity.class).get();
        waitFor(() -> addresses.rv_address_manager.getAdapter().getItemCount() == 2);
        click(row(addresses.rv_address_manager, 0).findViewById(R.id.iv_del));
        waitFor(() -> addresses.tv_add.getVisibility() == View.VISIBLE);
        click(addresses.tv_add);
        AddAddressActivity form = next(addresses, AddAddressActivity.class);
        EditText name = form.findViewById(R.id.et_name), phone = form.findViewById(R.id.et_phone), detail = form.findViewById(R.id.et_address);
        detail.setText("西溪路3号");
        // Detail is filled first so that only the name check can fail; saveToasts also checks that
        // 保存 stays clickable after each failure.
        saveToasts(form, "联系人姓名不能为空");
        name.setText("王五");
        saveToasts(form, "联系人电话不能为空");
        // One number starts with 12, one has ten digits and one has twelve; each fails with the
        // same message, while 13812345678 below passes on to the next check.
        for (String bad : new String[]{"12812345678", "1381234567", "138123456789"}) {
            phone.setText(bad);
            saveToasts(form, "联系人电话错误");
        }
        phone.setText("13812345678");
        // Clearing detail shows that the detail check comes after the phone check.
        detail.setText("");
        saveToasts(form, "详细地址不能为空");
        // No save got past a check, so the form stays open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editIsPrefilledChecksAndSaves() {
        signIn();
        ActivityController<AddressManagerActivity> controller = open("地址管理", AddressManagerActivity.class);
        AddressManagerActivity addresses = controller.get();
        RecyclerView rows = addresses.rv_address_manager;
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        click(row(rows, 1).findViewById(R.id.iv_update));
        controller.pause();
        EditAddressActivity edit = next(addresses, EditAddressActivity.class);
        View form = edit.getWindow().getDecorView();
        assertEquals("修改地址", text(form, R.id.tv_title));
        // The form splits the address: tv_address holds province, city and district, and
        // et_address holds the street; the list row shows the two joined.
        assertEquals("李四|13800000002|上海市上海市浦东新区|世纪大道2号", text(form, R.id.et_name) + "|" + text(form, R.id.et_phone)
                + "|" + text(form, R.id.tv_address) + "|" + text(form, R.id.et_address));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_man)).isChecked());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("23800000002");
        saveToasts(edit, "联系人电话错误");
        ((EditText) edit.findViewById(R.id.et_phone)).setText("18800000002");
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四四");
        // With 北京市 chosen as both province and city, the field reads 北京市东城区, name shown once,
        // whereas the seeded row read 北京市北京市朝阳区.
        pick(edit, "北京市", "北京市", "东城区");
        assertEquals("北京市东城区", text(form, R.id.tv_address));
        click(edit.findViewById(R.id.rb_woman));
        click(edit.findViewById(R.id.tv_save));
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(edit.isFinishing());
        controller.resume();
        // After resume the list already has two rows, so the wait also needs the new name to tell
        // the reload apart.
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && address(row(rows, 1)).startsWith("李四四"));
        assertEquals("李四四|18800000002|北京市东城区世纪大道2号|设为默认地址", address(row(rows, 1)));
        click(row(rows, 1).findViewById(R.id.iv_update));
        // The rb_woman choice is saved and prefilled on the next edit.
        assertTrue(((RadioButton) next(addresses, EditAddressActivity.class).findViewById(R.id.rb_woman)).isChecked());
    }

    @Test
    public void cityPickerOffersTheRegionsOfItsDataFile() throws Exception {
        signIn();
        AddressManagerActivity addresses = open("地址管理", AddressManagerActivity.class).get();
        waitFor(() -> addresses.rv_address_manager.getAdapter().getItemCount() == 2);
        click(row(addresses.rv_address_manager, 0).findViewById(R.id.iv_update));
        EditAddressActivity edit = next(addresses, EditAddressActivity.class);
        Set<String> provinces = new LinkedHashSet<>(), cities = new LinkedHashSet<>(), districts = new LinkedHashSet<>();
        // Each line of regions.txt must hold at least three whitespace-separated fields, province,
        // city and district; the LinkedHashSets drop repeats but keep first-seen order, which the
        // dialogs must match.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(edit.getAssets().open("regions.txt"), UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] p = line.trim().split("\\s+");
                provinces.add(p[0]);
                // Cities are collected only under 广东省; districts are matched on the city name 深圳市
                // alone, whatever the province.
                if (p[0].equals("广东省")) cities.add(p[1]);
                if (p[1].equals("深圳市")) districts.add(p[2]);
            }
        }
        // Each choice opens the next dialog, titled 选择省份, then 选择城市, then 选择区县.
        openPicker(edit);
        assertEquals(new ArrayList<>(provinces), choices("选择省份"));
        choose("广东省");
        assertEquals(new ArrayList<>(cities), choices("选择城市"));
        choose("深圳市");
        assertEquals(new ArrayList<>(districts), choices("选择区县"));
        choose("南山区");
        assertEquals("广东省深圳市南山区", text(edit.getWindow().getDecorView(), R.id.tv_address));
    }

    @Test
    public void chooseModeReturnsTheTappedAddress() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerActivity.class)
                .putExtra(Constant.IntentKeys.IS_CHOOSE_ADDRESS.name(), true);
        AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().get();
        waitFor(() -> addresses.rv_address_manager.getAdapter().getItemCount() == 2);
        Catcher catcher = new Catcher();
        click(row(addresses.rv_address_manager, 1).findViewById(R.id.rl_content));
        // Row 1, 李四, carries did 22; choosing it posts the event and finishes the list.
        assertEquals("22", ((ChooseAddressEvent) catcher.event).address.did);
        assertTrue(addresses.isFinishing());
    }

    /** Gets what the app posts for choosing. */
    public static class Catcher {
        /**
         * The last choose or order-status event seen since registration, or null if none was
         * posted.
         */
        Object event;

        Catcher() {
            // resetApp nulls EventBus's default instance, so each test's Catcher registers on a
            // fresh bus and never hears earlier tests.
            EventBus.getDefault().register(this);
        }

        /**
         * Every overload overwrites event, so only the most recent event of any of the three types
         * remains.
         */
        @Subscribe
        public void on(ChooseCouponEvent e) {
            event = e;
        }

        @Subscribe
        public void on(ChooseAddressEvent e) {
            event = e;
        }

        @Subscribe
        public void on(ChangeOrderStatusEvent e) {
            event = e;
        }
    }

    /** Starts the app on the 我的 tab, taps the menu item with this label and starts what it opens. */
    private <T extends Activity> ActivityController<T> open(String label, Class<T> type) {
        MainActivity main = startApp();
        // Switching tabs by tag and then idling lets the WdFragment attach before it is looked up
        // by the same tag.
        main.mTabHost.setCurrentTabByTag("WdFragment");
        idle();
        WdFragment wd = (WdFragment) main.getSupportFragmentManager().findFragmentByTag("WdFragment");
        RecyclerView menu = wd.getView().findViewById(R.id.rv_wd_menu);
        TextView name = wd.getView().findViewById(R.id.tv_wd_username);
        // The menu is used only once it holds nine items and the username is filled in.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 9 && name.getText().length() > 0);
        // Only rows currently laid out as children are searched, so the label must be on screen
        // without scrolling.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (label.equals(text(menu.getChildAt(i), R.id.item_tv_menu_lable))) {
                click(menu.getChildAt(i));
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(type.getName(), intent.getComponent().getClassName());
                // The controller is returned rather than the activity so tests can pause, resume
                // or destroy the screen.
                return Robolectric.buildActivity(type, intent).setup();
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    private RecyclerView couponList(CouponActivity coupons, Class<? extends Fragment> tab) {
        // Each coupon tab is found among the activity's fragments by class; it fails if that tab's
        // fragment has not been created.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(R.id.rv_coupon);
                waitFor(() -> list.getAdapter() != null);
                return list;
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The row shown for an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only bound holders, so the list scrolls and lays
        // out first; null comes back if no holder exists.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String button(View row, int id) {
        // A hidden button reads as an empty string whatever text it holds.
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "";
    }

    private static String address(View row) {
        return text(row, R.id.tv_name) + "|" + text(row, R.id.tv_phone) + "|" + text(row, R.id.tv_address) + "|" + text(row, R.id.tv_default);
    }

    private static String day(long seconds) {
        // Epoch seconds become a yyyy.MM.dd date in the JVM's default zone, the format the coupon
        // date line uses.
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    /** Taps 保存 on a form that fails a check: its toast shows and 保存 stays clickable. */
    private static void saveToasts(Activity form, String text) {
        // The toast is read right after the click and idle, so each check must show its toast
        // synchronously.
        click(form.findViewById(R.id.tv_save));
        assertEquals(text, toast());
        assertTrue(form.findViewById(R.id.tv_save).isClickable());
    }

    /** Opens the region picker of an address form and picks province, city and district. */
    private static void pick(Activity form, String... names) {
        openPicker(form);
        for (String name : names) {
            choose(name);
        }
    }

    /**
     * Taps the region field. Robolectric's getCurrentFocus() answers only what a test set, so it is
     * given the window's real focus first (the form's layout focuses et_name).
     */
    private static void openPicker(Activity form) {
        // The window's real focus is found on the decor view; if nothing holds focus, the
        // assertion stops the test.
        View focused = form.getWindow().getDecorView().findFocus();
        assertNotNull(focused);
        shadowOf(form).setCurrentFocus(focused);
        click(form.findViewById(R.id.tv_address));
    }

    private static List<String> choices(String title) {
        // The latest dialog is taken to be the picker; its title is read from R.id.alertTitle and
        // each item through toString().
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        ListView list = dialog.getListView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static void choose(String name) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i).toString())) {
                // Position and id are both i and the view is null; the click reaches the dialog's
                // item listener, and idling lets the next dialog show.
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    /** Calls the backend as the member from elsewhere (another device). */
    private void rpc(String method, String params) throws Exception {
        // The request carries the fixed member-token access token, so the backend treats it as the
        // signed-in member.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "sds/jsonrpc/index.php?accessToken=member-token").openConnection();
        // Enabling output makes HttpURLConnection send the JSON-RPC 2.0 body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"jsonrpc\":\"2.0\",\"method\":\"" + method + "\",\"params\":" + params + ",\"id\":\"1\"}").getBytes(UTF_8));
        }
        // Only HTTP 200 is checked; a JSON-RPC error inside the body would pass unnoticed.
        assertEquals(200, c.getResponseCode());
        // Opening and closing the response stream completes the exchange before the test
        // continues.
        c.getInputStream().close();
    }
}
