/*
 * Implements every xUtils CommonCallback method as a no-op, so a subclass overrides only the
 * callbacks it needs.
 */
package com.brameria.xsworld.zfbpay;

import org.xutils.common.Callback;

/**
 * xUtils 请求回调，按需覆写
 */
public class SimpleCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
