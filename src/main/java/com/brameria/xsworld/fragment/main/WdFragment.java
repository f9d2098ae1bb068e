/*
 * Drives the account tab: a header with avatar, name and login hint sits above a three-column menu
 * grid whose contents depend on login state. On start, and on each LoginEvent, a logged-in user's
 * profile is fetched, saved and shown along with the nine-item menu. When logged out, and on each
 * LogoutEvent, the header is reset and the three-item menu is built. The login dialog offers
 * WeChat, which only sends an authorization request, and Alipay, whose result is exchanged with
 * the server for an access token before the same profile fetch runs.
 */
package com.brameria.xsworld.fragment.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brameria.xsworld.AboutActivity;
import com.brameria.xsworld.ActiveActivity;
import com.brameria.xsworld.AddressManagerActivity;
import com.brameria.xsworld.CardBagActivity;
import com.brameria.xsworld.CollectActivity;
import com.brameria.xsworld.CouponActivity;
import com.brameria.xsworld.MessageActivity;
import com.brameria.xsworld.OrderManagerActivity;
import com.brameria.xsworld.R;
import com.brameria.xsworld.SetupActivity;
import com.brameria.xsworld.StoreActivity;
import com.brameria.xsworld.adapter.MenuAdapter;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.LoginRequest;
import com.brameria.xsworld.api.response.LoginResponse;
import com.brameria.xsworld.base.BaseApplication;
import com.brameria.xsworld.base.BaseFragment;
import com.brameria.xsworld.bean.eventbus.LoginEvent;
import com.brameria.xsworld.bean.eventbus.LogoutEvent;
import com.brameria.xsworld.bean.local.MenuBean;
import com.brameria.xsworld.bean.remote.LocalUserInfo;
import com.brameria.xsworld.ui.CircleImageView;
import com.brameria.xsworld.ui.GridItemDecoration;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.DensityUtils;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.zfbpay.ZfbLogin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WdFragment extends BaseFragment {
    /**
     * Header views that flip between states: the name wraps freely when logged out and is
     * fixed-width and ellipsized when logged in, tv_wd_loginLable is visible only when logged out,
     * ll_wd_flag is visible only when logged in, and ll_wd_login opens the login dialog only while
     * logged out.
     */
    @BindView(R.id.civ_wd_userhead)
    CircleImageView civ_wd_userhead;
    @BindView(R.id.tv_wd_username)
    TextView tv_wd_username;
    @BindView(R.id.tv_wd_loginLable)
    TextView tv_wd_loginLable;
    @BindView(R.id.ll_wd_flag)
    LinearLayout ll_wd_flag;
    @BindView(R.id.ll_wd_login)
    LinearLayout ll_wd_login;
    @BindView(R.id.rv_wd_menu)
    RecyclerView rv_wd_menu;

    @Override
    public void initParams() {
    }

    @Override
    public int bindLayoutId() {
        return R.layout.frag_wd;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this, fView);
        // The tab host runs this again each time the tab comes back, while still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Deferred with post so that the login check and any network call run after initValues
        // returns, on a later turn of the main thread.
        rv_wd_menu.post(new Runnable() {
            @Override
            public void run() {
                //如果已经登陆。就请求本地账号信息
                if (AccountManager.isLogin(activity)) {
                    requestLocalUserInfo();
                } else {//未登录 初始化未登录菜单
                    initUnLoginMenu();
                }
            }
        });
    }

    @Override
    public void releaseOnDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views touched by the profile callback can be updated
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent loginEvent) {
        //请求本地用户信息 并初始化菜单
        requestLocalUserInfo();
    }

    /**
     * Undoes every header change made by the profile success callback: default avatar, prompt
     * text, hint shown again, the name back to wrap-content width and multiple lines, and
     * ll_wd_flag hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(LogoutEvent logoutEvent) {
        initUnLoginMenu();
        civ_wd_userhead.setImageResource(R.drawable.icon_head_default);
        tv_wd_username.setText("点击登录");
        tv_wd_loginLable.setText("登录后可享受更多服务");
        tv_wd_loginLable.setVisibility(View.VISIBLE);
        // The cast holds only while tv_wd_username's parent is a LinearLayout; the params are
        // edited in place and then set back so the new width takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_wd_username.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        tv_wd_username.setLayoutParams(params);
        tv_wd_username.setSingleLine(false);
        ll_wd_flag.setVisibility(View.GONE);

        // A view holds a single click listener, so this replaces whatever was set before; the
        // login success path clears it, which is why it must be put back here.
        ll_wd_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    @OnClick(R.id.tv_wd_setting)
    void setting() {
        startActivity(new Intent(activity, SetupActivity.class));
    }

    @OnClick(R.id.ll_wd_message)
    void message() {
        startActivity(new Intent(activity, MessageActivity.class));
    }

    /**
     * Builds a fresh Dialog with the CustomDialog style on each tap. Its three buttons are wired
     * before show, and each closes the dialog at a different point: cancel closes it at once,
     * WeChat closes it only after the request is sent, and Alipay closes it right after login
     * starts, without waiting for the result.
     */
    @OnClick(R.id.ll_wd_login)
    void login() {
        View dialogView = View.inflate(activity, R.layout.dialog_login, null);
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(dialogView);

        dialogView.findViewById(R.id.dialog_ib_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        //微信登录
        dialogView.findViewById(R.id.dialog_ll_alert_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If WeChat is missing, the loading state is hidden again and the dialog stays
                // open; if the request is sent, showLoading is left in place and the dialog
                // closes.
                DialogManager.showLoading(activity);
                //检查微信是否已经安装
                if (!((BaseApplication) activity.getApplication()).getIwxapi().isWXAppInstalled()) {
                    DialogManager.hideLoading();
                    T.showShort(activity, "您还未安装微信客户端");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // snsapi_userinfo asks WeChat for permission to read the user's profile; state
                    // is returned unchanged in the authorization response, so the reply can be
                    // matched to this request.
                    req.scope = "snsapi_userinfo";
                    req.state = "xdw_wx_login";
                    ((BaseApplication) activity.getApplication()).getIwxapi().sendReq(req);
                    dialog.cancel();
                }
            }
        });

        //支付宝登录
        dialogView.findViewById(R.id.dialog_ll_alert_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may run after the dialog has been cancelled below; it uses only the
                // fragment's activity and views, never the dialog.
                ZfbLogin.login(activity, new ZfbLogin.LoginCallback() {
                    @Override
                    public void callback(ZfbLogin.WrapClass wrapClass) {
                        if (wrapClass.isSuccess) {
                            //成功已经得到用户信息了。可以从里面拿 ZfbUserInfo 也可以拿头像url，提交服务器登录

                            DialogManager.showLoading(activity);

                            LoginRequest loginRequest = new LoginRequest();
                            // Sends type "5" with the Alipay user_id as authId and its
                            // access_token as authtoken; a null nickname is replaced by a fixed
                            // text, while a null avatar is passed through as it is.
                            loginRequest.type = "5";
                            loginRequest.authId = wrapClass.accessTokenBean.alipay_system_oauth_token_response.user_id;
                            loginRequest.authtoken = wrapClass.accessTokenBean.alipay_system_oauth_token_response.access_token;
                            loginRequest.name = wrapClass.zfbUserInfo.nick_name == null ? "暂未设置支付宝昵称" : wrapClass.zfbUserInfo.nick_name;
                            loginRequest.icon = wrapClass.zfbUserInfo.avatar;

                            // The first argument is the access-token slot, sent empty because no
                            // token exists before login; on success the new token is saved before
                            // requestLocalUserInfo runs.
                            ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().login("", ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("account.login", loginRequest))), new ApiUtils.NetCallback<LoginResponse>() {
                                @Override
                                public void onFailed(String msg) {
                                    T.showShort(activity, msg);
                                    DialogManager.hideLoading();
                                }

                                @Override
                                public void onSuccessed(LoginResponse loginResponse) {
                                    DialogManager.hideLoading();
                                    AccountManager.saveAccessToken(activity, loginResponse.accessToken);
                                    requestLocalUserInfo();
                                }
                            });
                        } else {
                            T.showShort(activity, "登录失败");
                        }
                    }
                });
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * 请求本地用户信息后，会显示已登陆 菜单
     */
    private void requestLocalUserInfo() {
        //请求本地账号信息 并保存
        DialogManager.showLoading(activity);
        // On failure the header and menu are left as they were. On success the profile is saved
        // first, then the nine-item menu is built, the avatar is loaded through Glide tied to this
        // fragment's lifecycle, the header switches to the logged-in layout, and the loading state
        // is hidden last.
        AccountManager.refreshLocalUserInfo(activity, new ApiUtils.NetCallback<LocalUserInfo>() {
            @Override
            public void onFailed(String msg) {
                T.showShort(activity, msg);
                DialogManager.hideLoading();
            }

            @Override
            public void onSuccessed(LocalUserInfo localUserInfo) {
                AccountManager.saveLocalUserInfo(activity, localUserInfo);
                initLoginMenu();
                Glide.with(WdFragment.this).load(localUserInfo.pic).into(civ_wd_userhead);
                tv_wd_username.setText(localUserInfo.name);
                tv_wd_loginLable.setVisibility(View.GONE);

                // Removes the header's click listener, including the one bound through @OnClick,
                // so tapping the header no longer opens the login dialog; logout puts a listener
                // back.
                ll_wd_login.setOnClickListener(null);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_wd_username.getLayoutParams();
                // A fixed width of 130 dp, converted to pixels for this device, combined with
                // single-line mode and END ellipsizing, cuts a long name short with an ellipsis
                // instead of wrapping it.
                params.width = DensityUtils.dp2px(activity, 130);
                tv_wd_username.setLayoutParams(params);
                tv_wd_username.setSingleLine();
                tv_wd_username.setEllipsize(TextUtils.TruncateAt.END);
                ll_wd_flag.setVisibility(View.VISIBLE);

                DialogManager.hideLoading();
            }
        });
    }

    //未登录状态的 菜单
    private void initUnLoginMenu() {
        // 未登录状态 只显示活动福利 实体门店 鲜道分享
        List<MenuBean> menuBeans = new ArrayList<>();
        // Item order fixes the positions the click handler below switches on: position 0 opens
        // ActiveActivity and 1 opens StoreActivity. In the three-column grid these three items
        // fill exactly one row.
        MenuBean activeMenu = new MenuBean();
        activeMenu.icon = R.drawable.icon_menu_fuli;
        activeMenu.lable = "活动福利";
        menuBeans.add(activeMenu);

        MenuBean storeMenu = new MenuBean();
        storeMenu.icon = R.drawable.icon_menu_shitimendian;
        storeMenu.lable = "实体门店";
        menuBeans.add(storeMenu);

        MenuBean xdfxMenu = new MenuBean();
        xdfxMenu.icon = R.drawable.icon_menu_fenxiang;
        xdfxMenu.lable = "鲜道分享";
        menuBeans.add(xdfxMenu);

        // A new GridLayoutManager is set on every rebuild, replacing the previous one, because the
        // same RecyclerView alternates between the two menus.
        rv_wd_menu.setLayoutManager(new GridLayoutManager(activity, 3));
        // 菜单每次重建时只加一次分割线
        if (rv_wd_menu.getItemDecorationCount() == 0) {
            rv_wd_menu.addItemDecoration(new GridItemDecoration.Builder(activity).color(R.color.color_e).size(2).build());
        }

        MenuAdapter menuAdapter = new MenuAdapter(menuBeans);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(activity, ActiveActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(activity, StoreActivity.class));
                        break;
                }
            }
        });

        // Setting a new adapter drops the previous menu's items and click listener, so switching
        // state never mixes the two lists.
        rv_wd_menu.setAdapter(menuAdapter);
    }

    //已登录的菜单
    private void initLoginMenu() {
        // Nine items in a three-column grid form three rows of three. Their order must match the
        // case numbers in the click handler, so reordering or inserting an item means renumbering
        // those cases.
        List<MenuBean> menuBeans = new ArrayList<>();
        MenuBean kabaoMenu = new MenuBean();
        kabaoMenu.icon = R.drawable.icon_menu_kabao;
        kabaoMenu.lable = "卡包";
        menuBeans.add(kabaoMenu);

        MenuBean youhuiquanMenu = new MenuBean();
        youhuiquanMenu.icon = R.drawable.icon_menu_youhuiquan;
        youhuiquanMenu.lable = "优惠券";
        menuBeans.add(youhuiquanMenu);

        MenuBean ddMenu = new MenuBean();
        ddMenu.icon = R.drawable.icon_menu_dingdan;
        ddMenu.lable = "订单";
        menuBeans.add(ddMenu);

        MenuBean activeMenu = new MenuBean();
        activeMenu.icon = R.drawable.icon_menu_fuli;
        activeMenu.lable = "活动福利";
        menuBeans.add(activeMenu);

        MenuBean storeMenu = new MenuBean();
        storeMenu.icon = R.drawable.icon_menu_shitimendian;
        storeMenu.lable = "实体门店";
        menuBeans.add(storeMenu);

        MenuBean addressMenu = new MenuBean();
        addressMenu.icon = R.drawable.icon_menu_dizhi;
        addressMenu.lable = "地址管理";
        menuBeans.add(addressMenu);

        MenuBean collectMenu = new MenuBean();
        collectMenu.icon = R.drawable.icon_menu_shoucang;
        collectMenu.lable = "收藏";
        menuBeans.add(collectMenu);

        MenuBean xdfxMenu = new MenuBean();
        xdfxMenu.icon = R.drawable.icon_menu_fenxiang;
        xdfxMenu.lable = "鲜道分享";
        menuBeans.add(xdfxMenu);

        MenuBean guanyuMenu = new MenuBean();
        guanyuMenu.icon = R.drawable.icon_menu_guanyuwomen;
        guanyuMenu.lable = "关于我们";
        menuBeans.add(guanyuMenu);

        rv_wd_menu.setLayoutManager(new GridLayoutManager(activity, 3));
        // 菜单每次重建时只加一次分割线
        if (rv_wd_menu.getItemDecorationCount() == 0) {
            rv_wd_menu.addItemDecoration(new GridItemDecoration.Builder(activity).color(R.color.color_e).size(2).build());
        }

        MenuAdapter menuAdapter = new MenuAdapter(menuBeans);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //检查是否登陆 未登录直接弹提示
                if (!AccountManager.isLogin(activity)) {
                    T.showShort(activity, "请登录");
                } else {//已经登录 执行相应操作
                    // Positions follow the insertion order above; for example, position 2 is the
                    // third item added, which opens OrderManagerActivity.
                    switch (position) {
                        case 0:
                            startActivity(new Intent(activity, CardBagActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(activity, CouponActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(activity, OrderManagerActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(activity, ActiveActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(activity, StoreActivity.class));
                            break;
                        case 5:
                            startActivity(new Intent(activity, AddressManagerActivity.class));
                            break;
                        case 6:
                            startActivity(new Intent(activity, CollectActivity.class));
                            break;
                        case 8:
                            startActivity(new Intent(activity, AboutActivity.class));
                            break;
                    }
                }

            }
        });
        rv_wd_menu.setAdapter(menuAdapter);
    }
}
