/*
 * Runs Alipay login and reports the outcome through LoginCallback. login builds a signed auth-info
 * string with OrderInfoUtil2_0, then on an io thread opens authorisation with AuthTask, trades the
 * auth code for a token via alipay.system.oauth.token, and uses that token for
 * alipay.user.info.share, signing each gateway call with Utils.getSignature. Past the
 * configuration check, each shown path emits one WrapClass, delivered on the main thread, where
 * the loading dialog is hidden and the callback runs.
 */
package com.brameria.xsworld.zfbpay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.brameria.xsworld.bean.zfbapi.AccessTokenBean;
import com.brameria.xsworld.bean.zfbapi.ShareUserInfoBean;
import com.brameria.xsworld.bean.zfbapi.ZfbUserInfo;
import com.brameria.xsworld.utils.DateConvert;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.Utils;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZfbLogin {
    /**
     * Called on the main thread after the loading dialog has been hidden.
     */
    public interface LoginCallback {
        void callback(WrapClass wrapClass);
    }

    /**
     * isSuccess is true only when both beans are filled in; every failure carries nulls in both.
     */
    public static class WrapClass {
        public WrapClass(boolean isSuccess, AccessTokenBean accessTokenBean, ZfbUserInfo zfbUserInfo) {
            this.isSuccess = isSuccess;
            this.accessTokenBean = accessTokenBean;
            this.zfbUserInfo = zfbUserInfo;
        }

        public boolean isSuccess;
        public AccessTokenBean accessTokenBean;
        public ZfbUserInfo zfbUserInfo;
    }

    public static void login(final Activity activity, final LoginCallback callback) {
        String target_id = "kkkkk" + OrderInfoUtil2_0.getOutTradeNo();
        // rsa2 goes to buildAuthInfoMap and getSign and picks which private key string is used.
        final boolean rsa2 = ("".length() > 0);
        // If any setting or the target id is empty, a warning is logged and login returns without
        // calling the callback.
        if (TextUtils.isEmpty("YOUR_ALIPAY_PID") || TextUtils.isEmpty("YOUR_ALIPAY_APP_ID")
                || (TextUtils.isEmpty("") && TextUtils.isEmpty("YOUR_RSA_PRIVATE_KEY"))
                || TextUtils.isEmpty(target_id)) {
            Logger.e("警告\n需要配置PARTNER |" +
                    "APP_ID| RSA_PRIVATE| TARGET_ID");
            return;
        }
        Map<String, String> authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap("YOUR_ALIPAY_PID", "YOUR_ALIPAY_APP_ID", target_id, rsa2);
        String info = OrderInfoUtil2_0.buildOrderParam(authInfoMap);
        String privateKey = rsa2 ? "" : "YOUR_RSA_PRIVATE_KEY";
        String sign = OrderInfoUtil2_0.getSign(authInfoMap, privateKey, rsa2);
        final String authInfo = info + "&" + sign;
        // The body runs when subscribed below; subscribeOn(Schedulers.io()) keeps the blocking
        // authV2 call and the Alipay screen it opens off the main thread.
        Observable.create(new ObservableOnSubscribe<WrapClass>() {
            @Override
            public void subscribe(final ObservableEmitter<WrapClass> e) throws Exception {
                AuthTask authTask = new AuthTask(activity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                AuthResult authResult = new AuthResult(result, true);
                // Continues only when the status is "9000" and the code "200"; any other pair
                // emits a failure at once.
                if (TextUtils.equals(authResult.getResultStatus(), "9000") &&
                        TextUtils.equals(authResult.getResultCode(), "200")) {
                    // The body runs on an io thread, so showing the dialog is posted to the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.showLoading(activity);
                        }
                    });
                    String time = DateConvert.convert(DateConvert.LINE_YYYY_MM_DD_HH_MM_SS, System.currentTimeMillis());
                    RequestParams par = new RequestParams("https://openapi.alipay.com/gateway.do");
                    par.addQueryStringParameter("timestamp", time);
                    par.addQueryStringParameter("method", "alipay.system.oauth.token");
                    par.addQueryStringParameter("app_id", "YOUR_ALIPAY_APP_ID");
                    par.addQueryStringParameter("charset", "utf-8");
                    par.addQueryStringParameter("sign_type", "RSA");
                    par.addQueryStringParameter("version", "1.0");
                    par.addQueryStringParameter("grant_type", "authorization_code");
                    par.addQueryStringParameter("code", authResult.getAuthCode());
                    // getSignature signs exactly the parameters present at this moment, so sign
                    // must be added after all others.
                    par.addQueryStringParameter("sign", Utils.getSignature(par.getQueryStringParams()));
                    // The result arrives in this callback after subscribe has returned, so the
                    // captured emitter is called from here.
                    x.http().get(par, new SimpleCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            AccessTokenBean accessTokenBean = new Gson().fromJson(result, AccessTokenBean.class);
                            // 换取令牌失败时没有 alipay_system_oauth_token_response
                            if (accessTokenBean == null || accessTokenBean.alipay_system_oauth_token_response == null) {
                                e.onNext(new WrapClass(false, null, null));
                                return;
                            }
                            String time = DateConvert.convert(DateConvert.LINE_YYYY_MM_DD_HH_MM_SS, System.currentTimeMillis());
                            RequestParams par = new RequestParams("https://openapi.alipay.com/gateway.do");
                            par.addQueryStringParameter("timestamp", time);
                            par.addQueryStringParameter("method", "alipay.user.info.share");
                            par.addQueryStringParameter("app_id", "YOUR_ALIPAY_APP_ID");
                            par.addQueryStringParameter("charset", "utf-8");
                            par.addQueryStringParameter("sign_type", "RSA");
                            par.addQueryStringParameter("version", "1.0");
                            // The user info call is authorised with the access_token from the
                            // token reply; sign again comes last.
                            par.addQueryStringParameter("auth_token", accessTokenBean.alipay_system_oauth_token_response.access_token);
                            par.addQueryStringParameter("sign", Utils.getSignature(par.getQueryStringParams()));
                            x.http().get(par, new SimpleCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    ShareUserInfoBean shareUserBean = new Gson().fromJson(result, ShareUserInfoBean.class);

                                    // Success needs the response object present and msg equal to
                                    // "Success"; its fields are then copied into ZfbUserInfo.
                                    if (shareUserBean.alipay_user_info_share_response != null && "Success".equals(shareUserBean.alipay_user_info_share_response.msg)) {
                                        ZfbUserInfo userInfo = new ZfbUserInfo();
                                        userInfo.avatar = shareUserBean.alipay_user_info_share_response.avatar;
                                        userInfo.city = shareUserBean.alipay_user_info_share_response.city;
                                        userInfo.gender = shareUserBean.alipay_user_info_share_response.gender;
                                        userInfo.is_certified = shareUserBean.alipay_user_info_share_response.is_certified;
                                        userInfo.is_student_certified = shareUserBean.alipay_user_info_share_response.is_student_certified;
                                        userInfo.nick_name = shareUserBean.alipay_user_info_share_response.nick_name;
                                        userInfo.province = shareUserBean.alipay_user_info_share_response.province;
                                        userInfo.user_id = shareUserBean.alipay_user_info_share_response.user_id;
                                        userInfo.user_status = shareUserBean.alipay_user_info_share_response.user_status;
                                        userInfo.user_type = shareUserBean.alipay_user_info_share_response.user_type;

                                        // The token bean is returned along with the user info,
                                        // giving the caller the Alipay access token too.
                                        e.onNext(new WrapClass(true, accessTokenBean, userInfo));
                                    } else {
                                        e.onNext(new WrapClass(false, null, null));
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    // Network errors in either request give the same failure
                                    // result as a bad reply, so the caller cannot tell them apart.
                                    e.onNext(new WrapClass(false, null, null));
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            e.onNext(new WrapClass(false, null, null));
                        }

                    });
                } else {
                    e.onNext(new WrapClass(false, null, null));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WrapClass>() {
                    @Override
                    public void accept(@NonNull WrapClass wrapClass) throws Exception {
                        // Runs for every result, including failures where the dialog was never
                        // shown.
                        DialogManager.hideLoading();
                        callback.callback(wrapClass);
                    }
                });
    }
}
