/*
 * Runs a fixed startup order for every subclass screen: initParams before any view exists, then
 * the layout from bindLayoutId, then initValues with the saved state. Exceptions thrown by these
 * hooks and by releaseOnDestroy are caught, toasted and printed instead of ending the activity,
 * and permission results are forwarded to the shared PermissionManager.
 */
package com.brameria.xsworld.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.brameria.xsworld.utils.PermissionManager;
import com.brameria.xsworld.utils.T;

/**
 * Base for all screens; subclasses supply the layout and lifecycle hooks (see BaseFragment).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built during field initialisation with this activity, before onCreate runs.
     */
    protected PermissionManager permissionManager = new PermissionManager(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initParams();
        } catch (Exception e) {
            T.showShort(this, "出现异常啦");
            e.printStackTrace();
        }
        // Unlike the hooks around it, not wrapped in try; it sits between them so initValues can
        // look up views while initParams runs before any exist.
        setContentView(bindLayoutId());
        try {
            initValues(savedInstanceState);
        } catch (Exception e) {
            T.showShort(this, "出现异常啦");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Called after super.onDestroy, so subclasses release their resources once the
            // framework teardown has already run.
            releaseOnDestroy();
        } catch (Exception e) {
            T.showShort(this, "出现异常啦");
            e.printStackTrace();
        }
    }

    public abstract int bindLayoutId();

    public abstract void initParams();

    /**
     * 初始化参数
     */
    public abstract void initValues(Bundle savedInstanceState);

    public abstract void releaseOnDestroy();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
