/*
 * Robolectric tests of the launcher's first tab, run against the stub backend with AppTestSupport
 * helpers such as startApp, waitFor, click, next and idle. Each test starts the app fresh and
 * waits for the feed RecyclerView to fill from the server. It then taps a row or switches tabs and
 * checks what loads. Network availability is set through the shadowed ConnectivityManager before
 * the activity starts, so the offline banner can be shown and then cleared.
 */
package com.brameria.xsworld;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brameria.xsworld.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The activities feed and the network refresh, on the 开鲜一刻 tab; both tabs load again when they come back. */
public class FeedTest extends AppTestSupport {

    @Test
    public void feedListsActivitiesAndOpensTheirGoods() {
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.rv_kxyk);
        // The adapter is set only after the feed answer arrives, and child views exist only after
        // layout. Waiting for two children ensures getChildAt(1) below has a view to tap.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() >= 2);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1, the feed's second item, opens goods "3", the 进口牛排 item, so feed rows are not
        // goods ids in order.
        click(list.getChildAt(1));
        GoodsInfoActivity goods = next(main, GoodsInfoActivity.class);
        assertEquals("3", goods.getIntent().getStringExtra(Constant.IntentKeys.GID.name()));
        // The name comes from the goods-info request, so it is polled rather than read at once.
        waitFor(() -> goods.tv_goodsinfo_name.getText().toString().equals("进口牛排"));
    }

    @Test
    public void tabsLoadAgainWhenTheyComeBack() {
        MainActivity main = startApp();
        // Leaving the feed tab and returning checks that the feed loads its list again. Each
        // idle() runs the posted tab-change work before the next switch.
        main.mTabHost.setCurrentTabByTag("WdFragment");
        idle();
        main.mTabHost.setCurrentTabByTag("KxykFragment");
        idle();
        RecyclerView list = main.findViewById(R.id.rv_kxyk);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        main.mTabHost.setCurrentTabByTag("WdFragment");
        idle();
        RecyclerView menu = main.findViewById(R.id.rv_wd_menu);
        // The 我的 menu has three items in this test, which does not sign in. WalletTest signs in
        // first and waits for nine.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 3);
    }

    @Test
    public void refreshLinkReloadsTheFeedOnceTheNetworkIsBack() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see the device as offline from its first check,
        // which happens before the activity exists.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = startApp();
        idle();
        View network = main.findViewById(R.id.ll_network);
        RecyclerView list = main.findViewById(R.id.rv_kxyk);
        assertEquals(View.VISIBLE, network.getVisibility());

        // Tapping refresh while still offline keeps the banner and never sets an adapter on the
        // feed.
        click(main.findViewById(R.id.tv_refresh));
        assertEquals(View.VISIBLE, network.getVisibility());
        assertNull(list.getAdapter());

        // A connected Wi-Fi NetworkInfo lets the next refresh check pass. The banner hides at
        // once, while the list fills asynchronously.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(main.findViewById(R.id.tv_refresh));
        assertEquals(View.GONE, network.getVisibility());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
    }
}
