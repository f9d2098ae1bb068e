/*
 * Receives WeChat's payment callback intents, hands them to the application's IWXAPI, which
 * dispatches to onReq or onResp, and for payment responses posts a WeChatPayEvent on the default
 * EventBus before closing.
 */
package com.brameria.xsworld.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brameria.xsworld.base.BaseApplication;
import com.brameria.xsworld.bean.eventbus.WeChatPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：发出 WeChatPayEvent 后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getIwxapi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see this callback rather than the one
        // that created the activity.
        setIntent(intent);
        ((BaseApplication) getApplication()).getIwxapi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof PayResp) {
            // The event carries true only for ERR_OK; cancellation and every other code post
            // false.
            EventBus.getDefault().post(new WeChatPayEvent(baseResp.errCode == BaseResp.ErrCode.ERR_OK));
        }
        // Finishes after any response, whether or not it was a payment.
        finish();
    }
}
