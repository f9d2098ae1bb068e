package com.brameria.xsworld.base;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.x;

/**
 * Holds the app-wide WeChat API and starts xUtils for x.http().
 */
public class BaseApplication extends Application {

    /**
     * 微信开放平台 AppID（与 WXEntryActivity 中的占位一致）
     */
    private static final String APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI iwxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        iwxapi.registerApp(APP_ID);
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }
}
