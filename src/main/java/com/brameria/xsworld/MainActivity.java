/*
 * Sets up the main screen as a bottom tab bar of fragments, then asks for storage, location and
 * phone-state permissions. Three parallel arrays hold each tab's fragment class, label and icon
 * selector. initValues walks them, builds one indicator view per tab through getTabItemView, and
 * adds the tab to the FragmentTabHost, which places its fragments in R.id.fl_main_realcontent. The
 * permission result decides whether the activity stays open: a rejection closes it, and a
 * rationale result shows a dialog that either asks again or closes it.
 */
package com.brameria.xsworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.fragment.main.GwcFragment;
import com.brameria.xsworld.fragment.main.KxykFragment;
import com.brameria.xsworld.fragment.main.TstjFragment;
import com.brameria.xsworld.fragment.main.WdFragment;
import com.brameria.xsworld.fragment.main.XsjFragment;
import com.brameria.xsworld.ui.FragmentTabHost;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.PermissionManager;

public class MainActivity extends BaseActivity {

    @BindView(android.R.id.tabhost)
    public FragmentTabHost mTabHost;

    /**
     * Fragment shown by each tab. Entry i lines up with entry i of mTextviewArray and
     * mImageViewArray, so the three arrays must keep the same length and order.
     */
    private Class<?> fragmentArray[] = {

            XsjFragment.class,
            TstjFragment.class,
            KxykFragment.class,
            GwcFragment.class,
            WdFragment.class
    };

    /**
     * Tab labels, indexed in step with fragmentArray.
     */
    private String mTextviewArray[] = {
            "鲜食界",
            "鲜品推荐",
            "开鲜一刻",
            "购物车",
            "我的"
    };

    /**
     * Icon selector drawables, read by getTabItemView with the same index as fragmentArray.
     */
    private int mImageViewArray[] = {
            R.drawable.tabhost_xsj_selector,
            R.drawable.tabhost_tstj_selector,
            R.drawable.tabhost_kxyk_selector,
            R.drawable.tabhost_gwc_selector,
            R.drawable.tabhost_wd_selector
    };


    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        // Binding must come first, because ButterKnife fills in mTabHost and the next line uses
        // it.
        ButterKnife.bind(this);

        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_main_realcontent);

        mTabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < fragmentArray.length; i++) {

            // Indices 0, 1 and 3 are skipped, so only the fragments at indices 2 and 4
            // (KxykFragment and WdFragment) get tabs.
            if (i == 0 || i == 1 || i == 3) {
                continue;
            }

            View tabItemView = getTabItemView(i);

            // The fragment's simple class name becomes the tab tag, so each class in fragmentArray
            // gives its own tag.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(fragmentArray[i].getSimpleName()).setIndicator(tabItemView);

            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        mTabHost.setCurrentTab(2);

        permissionManager.requestDangerPermissions(new PermissionManager.PermissionCallback() {
            @Override
            public void permissionCallback(Constant.RequestPermissionResult result, Constant.RequestPermissionType requestPermissionType, String[] permissions) {

                // A SUCCESS result needs no action, and the activity stays on the tab screen.
                if (Constant.RequestPermissionResult.SUCCESS.equals(result)) {

                } else if (Constant.RequestPermissionResult.REJECT.equals(result)) {

                    finish();
                } else if (Constant.RequestPermissionResult.SHOULD_SHOW_RATIONALE.equals(result)) {

                    // When a rationale should be shown, the user chooses. The positive button and
                    // dismissing the dialog both call againRequestPermission with the same
                    // permission array, while the negative button closes the activity.
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("温馨提示")
                            .setMessage("为了体验更好的服务，请允许授权")
                            .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    permissionManager.againRequestPermission(permissions);
                                }
                            })
                            .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    permissionManager.againRequestPermission(permissions);
                                }
                            })
                            .create()
                            .show();
                }
            }
        }, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    public void releaseOnDestroy() {

    }

    private View getTabItemView(int index) {
        // Each call inflates a fresh indicator view, because one view can't be attached to more
        // than one tab.
        View view = getLayoutInflater().inflate(R.layout.item_tabhost, null);
        ImageView iv = (ImageView) view.findViewById(R.id.item_tabhost_topImg);
        TextView tv = (TextView) view.findViewById(R.id.item_tabhost_topText);

        iv.setImageResource(mImageViewArray[index]);
        tv.setText(mTextviewArray[index]);

        return view;
    }
}
