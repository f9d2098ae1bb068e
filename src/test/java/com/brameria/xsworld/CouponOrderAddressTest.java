package com.brameria.xsworld;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.xsworld.fragment.main.WdFragment;

import org.junit.Test;

public class CouponOrderAddressTest extends AppTestSupport {

    @Test
    public void probe() {
        signIn();
        CouponActivity c = fromMenu("优惠券", CouponActivity.class);
        waitFor(() -> false);
    }

    private <T extends Activity> T fromMenu(String label, Class<T> type) {
        MainActivity main = startApp();
        main.mTabHost.setCurrentTabByTag("WdFragment");
        idle();
        WdFragment wd = (WdFragment) main.getSupportFragmentManager().findFragmentByTag("WdFragment");
        RecyclerView menu = wd.getView().findViewById(R.id.rv_wd_menu);
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 9);
        idle();
        System.out.println("children " + menu.getChildCount());
        for (int i = 0; i < menu.getChildCount(); i++) System.out.println(((TextView) menu.getChildAt(i).findViewById(R.id.item_tv_menu_lable)).getText());
        return null;
    }
}
