/*
 * Base for the app's support-library fragments. On attach it keeps the hosting BaseActivity and
 * creates a PermissionManager for it. It inflates the layout id returned by bindLayoutId and calls
 * the subclass hooks initParams, initValues and releaseOnDestroy at view creation, when the
 * activity is ready, and on destroy. Each hook runs inside a try/catch that prints the stack trace
 * and passes a short message to T.showShort instead of letting the exception escape.
 */
package com.brameria.xsworld.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.xsworld.utils.PermissionManager;
import com.brameria.xsworld.utils.T;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach and used by every later callback, so it is null before the fragment
     * attaches.
     */
    protected BaseActivity activity;
    protected View fView;

    protected PermissionManager permissionManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host to be a BaseActivity; attaching to any other context throws
        // ClassCastException.
        this.activity = (BaseActivity) context;
        this.permissionManager = new PermissionManager(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Runs before inflation, so initParams cannot rely on fView for the view being created
            // now.
            initParams();
        } catch (Exception e) {
            T.showShort(activity, "出现异常啦");
            e.printStackTrace();
        }
        // Inflating with a null parent ignores the container argument and drops the root's XML
        // layout params.
        fView = View.inflate(activity, bindLayoutId(), null);
        return fView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs after onCreateView, so initValues can use both fView and activity.
            initValues(savedInstanceState);
        } catch (Exception e) {
            T.showShort(activity, "出现异常啦");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            releaseOnDestroy();
            // Only requests a collection; the JVM may ignore it.
            System.gc();
        } catch (Exception e) {
            T.showShort(activity, "出现异常啦");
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
        // Does not call super; every permission result goes to the manager created in onAttach.
        this.permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
