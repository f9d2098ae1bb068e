/*
 * Drives the 我的 tab of a started MainActivity under Robolectric against a stub backend, checking
 * the signed-out and signed-in headers and menus, WeChat and Alipay sign-in, settings and logout,
 * the message screens and WeChat's entry messages. A test signs in either up front with signIn or
 * mid-run with AppStart.answerSignIn, and waitFor polls for results that arrive asynchronously.
 * Helpers reach menu rows by scrolling the RecyclerView first, and they read which activity was
 * launched from Robolectric's queue of started intents.
 */
package com.brameria.xsworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.xsworld.fragment.main.WdFragment;
import com.brameria.xsworld.stub.AppStart;
import com.brameria.xsworld.stub.StubServer;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.wxapi.WXEntryActivity;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab, sign-in, settings, messages, static screens and WeChat's entry. */
public class AccountTest extends AppTestSupport {

    @Test
    public void signedOutHeaderMenuAndLoginDialog() {
        MainActivity main = startApp();
        View wd = wdTab(main);
        assertEquals("点击登录", text(wd, R.id.tv_wd_username));
        assertEquals("登录后可享受更多服务", text(wd, R.id.tv_wd_loginLable));
        assertEquals(View.GONE, wd.findViewById(R.id.ll_wd_flag).getVisibility());
        // Signed out, the menu holds only these three entries, joined with commas by labels().
        assertEquals("活动福利,实体门店,鲜道分享", labels(wd));
        click(item(wd, 0));
        assertEquals(ActiveActivity.class.getName(), started(main));
        click(item(wd, 1));
        assertEquals(StoreActivity.class.getName(), started(main));
        // The third entry starts no activity.
        click(item(wd, 2));
        assertNull(started(main));

        Dialog dialog = loginDialog(wd);
        // The dialog's cancel button must close it.
        click(dialog.findViewById(R.id.dialog_ib_alert_cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void weChatSignInOfTheMemberShowsTheMemberOnMyTab() {
        MainActivity main = startApp();
        View wd = wdTab(main);
        Dialog dialog = loginDialog(wd);
        // Without a WeChat client installed, the tap only toasts and the dialog stays open.
        click(dialog.findViewById(R.id.dialog_ll_alert_wx));
        assertEquals("您还未安装微信客户端", toast());
        assertTrue(dialog.isShowing());
        // With WeChat there, WdFragment leaves the loading up and WeChat answers with the user's code.
        DialogManager.showLoading(main);
        Dialog loading = ShadowDialog.getLatestDialog();
        List<String> log = new CopyOnWriteArrayList<>();
        // Captures every Logger message so the test can later check that the access token never
        // appears in any of them.
        Logger.addLogAdapter(new LogAdapter() {
            public boolean isLoggable(int priority, String tag) {
                return true;
            }

            public void log(int priority, String tag, String message) {
                log.add(message);
            }
        });
        // Simulates WeChat returning the member's code; the entry activity must finish and the
        // loading dialog shown above be dismissed.
        WXEntryActivity entry = AppStart.answerSignIn(StubServer.MEMBER_CODE);
        assertTrue(entry.isFinishing());
        assertFalse(loading.isShowing());
        // The profile loads asynchronously, so this polls until the member name shows.
        waitFor(() -> "鲜道会员".equals(text(wd, R.id.tv_wd_username)));
        assertTrue(AccountManager.isLogin(main));
        // Removes the capturing adapter before the assertions so a failure cannot leave it
        // collecting for later tests.
        Logger.clearLogAdapters();
        // the requests are logged, the token they bring back is not
        assertFalse(log.isEmpty());
        for (String line : log) {
            assertFalse(line, line.contains(AccountManager.getAccessToken(main)));
        }
        assertEquals(View.VISIBLE, wd.findViewById(R.id.ll_wd_flag).getVisibility());
        assertEquals(View.GONE, wd.findViewById(R.id.tv_wd_loginLable).getVisibility());
        // Signed in, tapping the header no longer opens the login dialog.
        click(wd.findViewById(R.id.ll_wd_login));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(9, ((RecyclerView) wd.findViewById(R.id.rv_wd_menu)).getAdapter().getItemCount());
    }

    @Test
    public void newWeChatUserSignsInUnderWeChatsNameAndAnUnknownCodeDoesNot() {
        MainActivity main = startApp();
        View wd = wdTab(main);
        // An unrecognised code gives the incomplete-info toast and leaves the user signed out.
        AppStart.answerSignIn("wx-unknown-code");
        waitFor(() -> "登录信息不完整".equals(toast()));
        assertFalse(AccountManager.isLogin(main));
        assertEquals("点击登录", text(wd, R.id.tv_wd_username));
        // WeChat's service does not answer
        System.setProperty("xsworld.wx.url", backend.url() + "gone/");
        try {
            AppStart.answerSignIn(StubServer.NEW_USER_CODE);
            waitFor(() -> "登录失败".equals(toast()));
        } finally {
            System.setProperty("xsworld.wx.url", backend.url());
        }
        assertFalse(AccountManager.isLogin(main));

        // With the URL restored, the same new-user code signs in under the name WeChat supplies.
        AppStart.answerSignIn(StubServer.NEW_USER_CODE);
        waitFor(() -> "小鲜".equals(text(wd, R.id.tv_wd_username)));
        assertTrue(AccountManager.isLogin(main));
    }

    @Test
    public void alipaySignInFailsHereAndToasts() {
        MainActivity main = startApp();
        View wd = wdTab(main);
        Dialog dialog = loginDialog(wd);
        // ShadowToast.reset clears recorded toasts, so only a toast shown after this tap can
        // satisfy the wait below.
        ShadowToast.reset();
        click(dialog.findViewById(R.id.dialog_ll_alert_zfb));
        assertFalse(dialog.isShowing());
        // The auth info is built and signed (the placeholder key fails to sign), AuthTask answers
        // off the main thread without 9000 as Alipay is absent.
        waitFor(() -> "登录失败".equals(toast()));
        assertFalse(AccountManager.isLogin(main));
        assertEquals("点击登录", text(wd, R.id.tv_wd_username));
    }

    @Test
    public void signedInUserAndNineMenuItems() {
        // signIn runs before startApp so the tab opens already signed in.
        signIn();
        MainActivity main = startApp();
        View wd = wdTab(main);
        waitFor(() -> "鲜道会员".equals(text(wd, R.id.tv_wd_username)));
        // Waits until the header shows a loaded picture, not an empty view or the default head.
        waitFor(() -> picture(wd) != 0 && picture(wd) != R.drawable.icon_head_default);
        assertEquals(View.VISIBLE, wd.findViewById(R.id.ll_wd_flag).getVisibility());
        assertEquals("卡包,优惠券,订单,活动福利,实体门店,地址管理,收藏,鲜道分享,关于我们", labels(wd));
        // null marks the share entry, which opens no activity.
        Class<?>[] opens = {CardBagActivity.class, CouponActivity.class, OrderManagerActivity.class, ActiveActivity.class,
                StoreActivity.class, AddressManagerActivity.class, CollectActivity.class, null, AboutActivity.class};
        // Reading the next started intent also removes it from Robolectric's queue, so each
        // iteration sees only its own launch.
        for (int i = 0; i < 9; i++) {
            click(item(wd, i));
            assertEquals(opens[i] == null ? null : opens[i].getName(), started(main));
        }
    }

    @Test
    public void rejectedTokenToastsTheServersMessage() {
        // A saved token the backend rejects: start-up should toast the server's message, leave no
        // dialog showing and show the tab signed out.
        AccountManager.saveAccessToken(RuntimeEnvironment.getApplication(), "stale");
        MainActivity main = startApp();
        View wd = wdTab(main);
        waitFor(() -> "请先登录".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("点击登录", text(wd, R.id.tv_wd_username));
    }

    @Test
    public void settingsAndLogoutBackToSignedOut() {
        signIn();
        MainActivity main = startApp();
        View wd = wdTab(main);
        waitFor(() -> "鲜道会员".equals(text(wd, R.id.tv_wd_username)));
        click(wd.findViewById(R.id.tv_wd_setting));
        SetupActivity setup = next(main, SetupActivity.class);
        assertEquals("V1.0", ((TextView) setup.findViewById(R.id.tv_version)).getText().toString());
        click(setup.findViewById(R.id.tv_phone));
        // The phone row opens a dialog whose message is the service number.
        assertEquals("400 - 555 - 0100", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        click(setup.findViewById(R.id.tv_opinion));
        assertEquals(OpinionTicklingActivity.class.getName(), started(setup));
        click(setup.findViewById(R.id.tv_about));
        assertEquals(AboutActivity.class.getName(), started(setup));

        TextView out = setup.findViewById(R.id.tv_out);
        assertEquals(View.VISIBLE, out.getVisibility());
        // Logout must finish settings and reset the tab: name, label, flag, default head picture
        // and the three-item menu.
        click(out);
        assertTrue(setup.isFinishing());
        assertFalse(AccountManager.isLogin(main));
        assertEquals("点击登录", text(wd, R.id.tv_wd_username));
        assertEquals(View.VISIBLE, wd.findViewById(R.id.tv_wd_loginLable).getVisibility());
        assertEquals(View.GONE, wd.findViewById(R.id.ll_wd_flag).getVisibility());
        assertEquals(R.drawable.icon_head_default, picture(wd));
        assertEquals("活动福利,实体门店,鲜道分享", labels(wd));
        // The header opens the login dialog again; loginDialog itself asserts that it is showing.
        loginDialog(wd);

        click(wd.findViewById(R.id.tv_wd_setting));
        setup = next(main, SetupActivity.class);
        // Signed out, settings hides the logout row.
        assertEquals(View.GONE, setup.findViewById(R.id.tv_out).getVisibility());
        click(setup.findViewById(R.id.iv_back));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void messageCategoriesOpenTheirScreen() {
        MainActivity main = startApp();
        View wd = wdTab(main);
        click(wd.findViewById(R.id.ll_wd_message));
        MessageActivity messages = next(main, MessageActivity.class);
        RecyclerView list = messages.findViewById(R.id.rv_message);
        // Five fixed categories, each with the same empty-state content and date and an icon
        // drawable.
        String[] titles = {"提醒消息", "系统消息", "活动消息", "推荐消息", "交易消息"};
        assertEquals(5, list.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            View row = row(list, i);
            assertEquals(titles[i], text(row, R.id.item_tv_message_title));
            assertEquals("暂时没有新消息呢~", text(row, R.id.item_tv_message_content));
            assertEquals("今天", text(row, R.id.item_tv_message_date));
            assertNotNull(((ImageView) row.findViewById(R.id.item_iv_message_icon)).getDrawable());
        }
        // Opening the third category shows its name as the item screen's title.
        click(row(list, 2));
        MessageItemActivity item = next(messages, MessageItemActivity.class);
        assertEquals("活动消息", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        click(item.findViewById(R.id.iv_back));
        assertTrue(item.isFinishing());
        click(messages.findViewById(R.id.iv_back));
        assertTrue(messages.isFinishing());
    }

    @Test
    public void staticScreensOpenAndGoBack() {
        signIn();
        MainActivity main = startApp();
        View wd = wdTab(main);
        // Waits for the signed-in menu, whose first label is 卡包, before using signed-in positions.
        waitFor(() -> labels(wd).startsWith("卡包"));
        // Positions in the nine-item menu, paired by index with the expected screens and titles.
        int[] items = {3, 4, 6, 8};
        Class<?>[] screens = {ActiveActivity.class, StoreActivity.class, CollectActivity.class, AboutActivity.class};
        String[] titles = {"活动福利", "实体门店", "收藏", "关于我们"};
        for (int i = 0; i < 4; i++) {
            click(item(wd, items[i]));
            Activity screen = next(main, screens[i].asSubclass(Activity.class));
            assertTrue(shown(screen.getWindow().getDecorView(), titles[i]));
            click(screen.findViewById(R.id.iv_back));
            assertTrue(screen.isFinishing());
        }
        click(wd.findViewById(R.id.tv_wd_setting));
        SetupActivity setup = next(main, SetupActivity.class);
        click(setup.findViewById(R.id.tv_opinion));
        OpinionTicklingActivity opinion = next(setup, OpinionTicklingActivity.class);
        assertTrue(shown(opinion.getWindow().getDecorView(), "意见反馈"));
        // Saving feedback neither finishes the screen nor starts another.
        click(opinion.findViewById(R.id.tv_save));
        assertFalse(opinion.isFinishing());
        assertNull(started(opinion));
        click(opinion.findViewById(R.id.iv_back));
        assertTrue(opinion.isFinishing());

        // The guide and login screens are built directly, and only their key text is checked for
        // visibility.
        assertTrue(shown(Robolectric.buildActivity(GuideActivity.class).setup().get().getWindow().getDecorView(), "鲜食界"));
        assertTrue(shown(Robolectric.buildActivity(LoginActivity.class).setup().get().getWindow().getDecorView(), "登录"));
    }

    @Test
    public void messagesFromWeChatOpenTheAppOrToastTheirExtInfo() {
        startApp();
        Bundle get = new Bundle();
        new GetMessageFromWX.Req().toBundle(get);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, AppStart.fromWeChat(get)).setup().get();
        // A GetMessageFromWX request should launch MainActivity and finish the entry activity.
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        assertNull(toast());
        // A plain text message toasts nothing; only an app-extend message toasts, showing its
        // extInfo.
        showFromWeChat(new WXTextObject("text"));
        assertNull(toast());
        showFromWeChat(new WXAppExtendObject("goods=1", (String) null));
        assertEquals("goods=1", toast());
    }

    /**
     * Delivers a ShowMessageFromWX request wrapping the given media object to a fresh
     * WXEntryActivity, then idles so posted work such as a toast has run.
     */
    private void showFromWeChat(WXMediaMessage.IMediaObject object) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(object);
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Robolectric.buildActivity(WXEntryActivity.class, AppStart.fromWeChat(bundle)).setup();
        idle();
    }

    private static View wdTab(MainActivity main) {
        // Selects the tab by its tag and idles so the fragment is attached before its view is
        // read.
        main.mTabHost.setCurrentTabByTag("WdFragment");
        idle();
        WdFragment fragment = (WdFragment) main.getSupportFragmentManager().findFragmentByTag("WdFragment");
        return fragment.getView();
    }

    /** Taps the header and returns the login dialog it opened. */
    private static Dialog loginDialog(View wd) {
        click(wd.findViewById(R.id.ll_wd_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.dialog_ll_alert_wx));
        return dialog;
    }

    private static View item(View wd, int position) {
        return row(wd.findViewById(R.id.rv_wd_menu), position);
    }

    /** Scrolls the list to the row, as the user would on this small screen, and returns it. */
    private static View row(RecyclerView list, int position) {
        // A row off screen has no view holder, so this scrolls and idles to lay it out; otherwise
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String labels(View wd) {
        RecyclerView menu = wd.findViewById(R.id.rv_wd_menu);
        StringBuilder s = new StringBuilder();
        // With no adapter set yet the loop never runs and the result has no labels.
        for (int i = 0; menu.getAdapter() != null && i < menu.getAdapter().getItemCount(); i++) {
            s.append(i > 0 ? "," : "").append(text(item(wd, i), R.id.item_tv_menu_lable));
        }
        return s.toString();
    }

    /** The header picture's drawable resource (another value for a loaded picture, 0 for none). */
    private static int picture(View wd) {
        ImageView head = wd.findViewById(R.id.civ_wd_userhead);
        // getCreatedFromResId is Robolectric's record of the resource the drawable was loaded
        // from.
        return head.getDrawable() == null ? 0 : shadowOf(head.getDrawable()).getCreatedFromResId();
    }

    private static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Null when the activity has started nothing since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view, String text) {
        // Depth-first search: a matching TextView counts only if isShown is true, and a hidden
        // match does not stop the search through its siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shown(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
