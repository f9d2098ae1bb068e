/*
 * Handles WeChat callbacks for both sharing and login. The IWXAPI held by BaseApplication parses
 * each intent in onCreate and onNewIntent and calls onReq or onResp here. Share replies are only
 * logged; a successful login reply starts three chained requests: the code is exchanged for a
 * WeChat access token, the token fetches the profile, and the profile goes to the server's
 * account.login call, whose token is saved and announced with a LoginEvent.
 */
package com.brameria.xsworld.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.google.gson.Gson;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.LoginRequest;
import com.brameria.xsworld.api.response.LoginResponse;
import com.brameria.xsworld.base.BaseApplication;
import com.brameria.xsworld.bean.eventbus.LoginEvent;
import com.brameria.xsworld.bean.wxapi.AccessTokenBean;
import com.brameria.xsworld.bean.wxapi.WxUserInfo;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * wx请求跟回调在同一个类中
 * {@link #onReq} and {@link #onResp(BaseResp)}
 * <p>
 * 微信确认登录，自动请求服务器接口
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {


    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // Any non-null message brings the app forward through its launcher intent; the content is
        // not read.
        if (msg != null) {
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {

        // Only app-extend payloads are shown, as a toast of their extInfo; other media types are
        // ignored.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).getIwxapi().handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback when the activity is reused rather than
        // recreated.
        setIntent(intent);
        ((BaseApplication) getApplication()).getIwxapi().handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.i("req");
    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Replies that are not share replies are all treated as login replies.
        if (baseResp instanceof SendMessageToWX.Resp) {
            Logger.i("微信分享回调");
        } else {
            DialogManager.hideLoading();
            // Cancel and denial close the screen; other error codes do nothing and leave it open,
            // as does success while the requests run.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    finish();
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast relies on the first branch having already taken share replies.
                    String code = ((SendAuth.Resp) baseResp).code;
                    getAccessToken(code);
                    break;
            }
        }
    }

    private void getAccessToken(String code) {
        // The base URL comes from the xsworld.wx.url system property when set; network errors
        // reach SimpleCallback.onError and show the failure toast.
        RequestParams par = new RequestParams(System.getProperty("xsworld.wx.url", "https://api.weixin.qq.com/") + "sns/oauth2/access_token");
        par.addQueryStringParameter("appid", "YOUR_WX_APP_ID");
        par.addQueryStringParameter("secret", "YOUR_WX_APP_SECRET");
        par.addQueryStringParameter("code", code);
        par.addQueryStringParameter("grant_type", "authorization_code");
        x.http().get(par, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AccessTokenBean accessTokenBean = new Gson().fromJson(result, AccessTokenBean.class);
                getWxUserInfo(accessTokenBean);
            }
        });
    }

    private void getWxUserInfo(final AccessTokenBean accessTokenBean) {
        RequestParams par = new RequestParams(System.getProperty("xsworld.wx.url", "https://api.weixin.qq.com/") + "sns/userinfo");
        par.addQueryStringParameter("access_token", accessTokenBean.access_token);
        par.addQueryStringParameter("openid", accessTokenBean.openid);

        x.http().get(par, new SimpleCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WxUserInfo wxUserInfo = new Gson().fromJson(result, WxUserInfo.class);
                // Built from both WeChat replies: authId takes unionid, authtoken the WeChat
                // access token, name and icon the nickname and avatar URL; type is fixed to "2".
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.type = "2";
                loginRequest.authId = wxUserInfo.unionid;
                loginRequest.authtoken = accessTokenBean.access_token;
                loginRequest.name = wxUserInfo.nickname;
                loginRequest.icon = wxUserInfo.headimgurl;
                ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().login("", ApiUtils
                        .buildRequestBodyByJson(ApiUtils.buildRequestJson("account.login", loginRequest))), new ApiUtils.NetCallback<LoginResponse>() {
                    @Override
                    public void onFailed(String msg) {
                        // Server failures show the server's message, while WeChat network errors
                        // show a fixed text.
                        T.showShort(WXEntryActivity.this, msg);
                    }

                    @Override
                    public void onSuccessed(LoginResponse loginResponse) {
                        // The server's own token, not the WeChat one, is stored before LoginEvent
                        // is posted.
                        AccountManager.saveAccessToken(WXEntryActivity.this, loginResponse.accessToken);
                        EventBus.getDefault().post(new LoginEvent(loginResponse.userInfo));
                    }
                });
            }
        });
    }

    /**
     * Subclasses override only onSuccess, so a network error in either WeChat step shows the same
     * toast, and cancel and finish are ignored.
     */
    class SimpleCallback<T> implements Callback.CommonCallback<T> {

        @Override
        public void onSuccess(T result) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Written with its full name because the type parameter T hides the imported class T
            // inside this class.
            com.brameria.xsworld.utils.T.showShort(WXEntryActivity.this, "登录失败");
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

}
