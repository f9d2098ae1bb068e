/*
 * Shows one goods item. It resolves a goods id from the launching intent, fetches the item's
 * details over the API, and fills a banner, a title block, an optional video and three lists of
 * rows from the response. A bottom-sheet dialog built from one reused view lets the user pick a
 * quantity. That quantity rescales the displayed price and is passed with the item to
 * ConfirmOrderActivity. infoBean and goodsFirstPic are set only when a response arrives, and num
 * persists across dialog openings. A RefreshEvent re-runs the request, and each list is cleared
 * before it is refilled so repeated loads do not stack rows.
 */
package com.brameria.xsworld;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.api.request.GoodsInfoRequest;
import com.brameria.xsworld.api.response.GoodsInfoResponse;
import com.brameria.xsworld.banner.GoodsInfoHolder;
import com.brameria.xsworld.banner.LocalHolder;
import com.brameria.xsworld.base.BaseActivity;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;
import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.utils.ActivityFinishUtils;
import com.brameria.xsworld.utils.ArithmeticUtil;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.DialogManager;
import com.brameria.xsworld.utils.MoneyConvert;
import com.brameria.xsworld.utils.ShareUtils;
import com.brameria.xsworld.utils.T;
import com.brameria.xsworld.utils.Utils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsInfoActivity extends BaseActivity {

    @BindView(R.id.cb_goodsinfo_banner)
    ConvenientBanner cb_goodsinfo_banner;
    @BindView(R.id.ll_goodsinfo_root)
    LinearLayout ll_goodsinfo_root;
    @BindView(R.id.tv_goodsinfo_name)
    TextView tv_goodsinfo_name;
    @BindView(R.id.tv_goodsinfo_score)
    TextView tv_goodsinfo_score;
    @BindView(R.id.tv_goodsinfo_storename)
    TextView tv_goodsinfo_storename;
    @BindView(R.id.tv_goodsinfo_singlebuy_price)
    TextView tv_goodsinfo_singlebuy_price;
    @BindView(R.id.ll_goodsinfo_spxq)
    LinearLayout ll_goodsinfo_spxq;
    @BindView(R.id.ll_goodsinfo_twxq)
    LinearLayout ll_goodsinfo_twxq;
    @BindView(R.id.ll_goodsinfo_tj)
    LinearLayout ll_goodsinfo_tj;
    @BindView(R.id.player)
    JCVideoPlayerStandard player;
    @BindView(R.id.ll_goodsinfo_spsp)
    LinearLayout ll_goodsinfo_spsp;
    /**
     * Goods id sent with the request and to ShareUtils; the value "0" makes initValues show the
     * empty layout instead of requesting.
     */
    private String gid;
    /**
     * Quantity dialog content, inflated once and reused by every choose() call, so its labels keep
     * the values initGoodsInfo wrote into them.
     */
    private View dialogView;
    /**
     * Selected quantity, starting at 1; the minus button never takes it below 1.
     */
    private int num;
    /**
     * Details from the latest successful response; null until the first one arrives, and read by
     * singleBuy and by the dialog's dismiss listener.
     */
    private GoodsInfoResponse.InfoBean infoBean;
    /**
     * URL of the first banner image, or an empty string when the response has no banner entries.
     */
    private String goodsFirstPic;

    /**
     * Sets gid, dialogView and num, which initValues and choose() rely on already being in place.
     */
    @Override
    public void initParams() {
        ActivityFinishUtils.register(this);
        gid = getIntent().getStringExtra(Constant.IntentKeys.GID.name());
        dialogView = View.inflate(this, R.layout.dialog_goodsinfo_choose, null);
        num = 1;
        //通过链接打开时从参数中取商品id
        Uri data = getIntent().getData();
        // A data URI wins over the intent extra; if the URI lacks a goodsid parameter,
        // getQueryParameter returns null and gid becomes null.
        if (data != null) {
            gid = data.getQueryParameter("goodsid");
        }
    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.toolbar));
        // Undone in releaseOnDestroy; until then refresh receives every posted RefreshEvent.
        EventBus.getDefault().register(this);//EventBus
        //网络检测
        if (Utils.webHideOrShow(this, findViewById(R.id.ll_network))) {
            // Reached only when Utils.webHideOrShow returns true; a gid of "0" shows the empty
            // layout and hides sharing instead of requesting.
            if (TextUtils.equals(gid, "0")) {
                findViewById(R.id.ll_empty_root).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_share).setVisibility(View.GONE);
            } else {
                requestGoodsInfo();
            }
        }
    }

    /**
     * Delivered on the main thread, so requestGoodsInfo can show the loading dialog and touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent e) {
        requestGoodsInfo();
    }

    /**
     * Shows dialogView as a full-width sheet at the bottom of the window, wiring its buttons to
     * num and to this dialog.
     */
    @OnClick(R.id.fl_goodsinfo_choose)
    void choose() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheet);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ActionSheet);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        //已经有父布局，remove掉
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        // dialogView is reused by every dialog, so it must first leave the previous dialog's
        // window; Android throws when a view that still has a parent is added again.
        dialog.setContentView(dialogView);
        final TextView dialog_tv_goodsinfo_num = (TextView) dialogView.findViewById(R.id.dialog_tv_goodsinfo_num);
        dialog_tv_goodsinfo_num.setText(String.valueOf(num));
        // Listeners are set again on each opening so they refer to the current dialog, replacing
        // those bound to the last one.
        dialogView.findViewById(R.id.dialog_btn_goodsinfo_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.dialog_iv_goodsinfo_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps num at 1 or more: at 1 the press does nothing.
                if (num != 1) {
                    num--;
                    dialog_tv_goodsinfo_num.setText(String.valueOf(num));
                }
            }
        });
        dialogView.findViewById(R.id.dialog_iv_goodsinfo_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                dialog_tv_goodsinfo_num.setText(String.valueOf(num));
            }
        });
        // Dismissal by any route, including the confirm button, recomputes the main price as the
        // changeF2Y value of infoBean.vprice multiplied by num through ArithmeticUtil.mul; with
        // num 3 the label shows three times the unit value. Any exception in that step leaves
        // "￥NaN" on the label.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    tv_goodsinfo_singlebuy_price.setText("￥" + ArithmeticUtil.mul(MoneyConvert
                            .changeF2Y(infoBean.vprice), String.valueOf(num)));
                } catch (Exception e) {
                    tv_goodsinfo_singlebuy_price.setText("￥NaN");
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.ll_goodsinfo_shoucang)
    void shoucang() {
        T.showShort(this, "暂未开通");
    }

    @OnClick(R.id.ll_goodsinfo_kefu)
    void kefu() {
        Utils.callPhone(this, "400 - 555 - 0100");
    }

    @OnClick(R.id.fl_goodsinfo_pingjia)
    void pingjia() {
        T.showShort(this, "暂无评价");
    }

    @OnClick(R.id.iv_share)
    void share() {
        ShareUtils.shareByGoods(this, gid);
    }

    @OnClick(R.id.ll_goodsinfo_singlebuy)
    void singleBuy() {
        // Only a logged-in user reaches ConfirmOrderActivity, which receives the item details, the
        // chosen quantity and the first picture URL.
        if (AccountManager.isLogin(this)) {
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra(Constant.IntentKeys.GOODS_INFO.name(), infoBean);
            intent.putExtra(Constant.IntentKeys.GOODS_NUM.name(), num);
            intent.putExtra(Constant.IntentKeys.GOODS_PIC.name(), goodsFirstPic);
            startActivity(intent);
        } else {
            T.showShort(this, "请登录");
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * Shows the loading dialog, then sends gid under the "goods.goods_info" method with the access
     * token; both callbacks hide the loading dialog.
     */
    private void requestGoodsInfo() {
        DialogManager.showLoading(this);
        GoodsInfoRequest request = new GoodsInfoRequest();
        request.gid = gid;
        ApiUtils.getInstance().request(ApiUtils.getInstance().getApiService().getGoodsInfo(AccountManager
                .getAccessToken(this), ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJson("goods.goods_info",
                request))), new ApiUtils.NetCallback<GoodsInfoResponse>() {
            @Override
            public void onFailed(String msg) {
                T.showShort(GoodsInfoActivity.this, msg);
                DialogManager.hideLoading();
            }

            @Override
            public void onSuccessed(GoodsInfoResponse response) {
                //banner
                initBanner(response.banner);
                // Computed before initGoodsInfo, which stores it for the dialog icon and for
                // singleBuy.
                String firstPicUrl = response.banner.size() > 0 ? response.banner.get(0).url : "";
                //信息
                initGoodsInfo(response.info, firstPicUrl);
                //视频
                initPlayer(response.spsp, response.info.gname);
                //介绍
                initSpxq(response.spxq);
                initTwxq(response.twxq);
                initTj(response.tj);
                DialogManager.hideLoading();
                // The content root is made visible here, after every section has been filled.
                ll_goodsinfo_root.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Plays only the first video entry, titled with the goods name; with no entries the whole
     * video section is hidden.
     */
    private void initPlayer(List<GoodsInfoResponse.SpspBean> spsp, String gname) {
        if (spsp.size() > 0) {
            player.setUp(spsp.get(0).url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, gname);
            player.seekToInAdvance = 1;
            player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            ll_goodsinfo_spsp.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the rows of ll_goodsinfo_tj with one row per item.
     */
    private void initTj(List<GoodsInfoResponse.TjBean> tj) {
        // Clearing first matters because refresh can call this again for the same container.
        ll_goodsinfo_tj.removeAllViews();
        if (tj.size() > 0) {
            for (int i = 0; i < tj.size(); i++) {
                View view = View.inflate(this, R.layout.item_goodsinfo_tj, null);
                ImageView item_iv_goodsinfo_tj = (ImageView) view.findViewById(R.id.item_iv_goodsinfo_tj);
                TextView item_tv_goodsinfo_price = (TextView) view.findViewById(R.id.item_tv_goodsinfo_price);
                ImageView item_iv_goodsinfo_add = (ImageView) view.findViewById(R.id.item_iv_goodsinfo_add);
                ll_goodsinfo_tj.addView(view);
                // The last row's add icon is cleared: with three items, rows 0 and 1 keep it and
                // row 2, where i + 1 == 3, loses it.
                if (i + 1 == tj.size()) {
                    item_iv_goodsinfo_add.setImageResource(0);
                }
                // Glide loads each URL asynchronously into the row's image view after the row is
                // already attached.
                Glide.with(this).load(tj.get(i).url).into(item_iv_goodsinfo_tj);
            }
        }
    }

    /**
     * Replaces the images with one image per entry.
     */
    private void initTwxq(List<GoodsInfoResponse.TwxqBean> twxq) {
        ll_goodsinfo_twxq.removeAllViews();
        if (twxq.size() > 0) {
            for (int i = 0; i < twxq.size(); i++) {
                View view = View.inflate(this, R.layout.item_goodsinfo_twxq, null);
                ImageView item_iv_goodsinfo_twxq = (ImageView) view.findViewById(R.id.item_iv_goodsinfo_twxq);
                ll_goodsinfo_twxq.addView(view);
                Glide.with(this).load(twxq.get(i).url).into(item_iv_goodsinfo_twxq);
            }
        }
    }

    /**
     * Replaces the images with one image per entry.
     */
    private void initSpxq(List<GoodsInfoResponse.SpxqBean> spxq) {
        ll_goodsinfo_spxq.removeAllViews();
        if (spxq.size() > 0) {
            for (int i = 0; i < spxq.size(); i++) {
                View view = View.inflate(this, R.layout.item_goodsinfo_spxq, null);
                ImageView item_iv_goodsinfo_spxq = (ImageView) view.findViewById(R.id.item_iv_goodsinfo_spxq);
                ll_goodsinfo_spxq.addView(view);
                Glide.with(this).load(spxq.get(i).url).into(item_iv_goodsinfo_spxq);
            }
        }
    }

    /**
     * Stores info and the picture URL for later use, then fills both the page labels and the
     * labels inside dialogView.
     */
    private void initGoodsInfo(GoodsInfoResponse.InfoBean info, String url) {
        infoBean = info;
        goodsFirstPic = url;
        tv_goodsinfo_name.setText(info.gname);
        tv_goodsinfo_score.setText(getString(R.string.goods_score, info.integral));
        tv_goodsinfo_storename.setText(info.belong_name);
        try {
            tv_goodsinfo_singlebuy_price.setText("￥" + MoneyConvert.changeF2Y(info.vprice));
        } catch (Exception e) {
            tv_goodsinfo_singlebuy_price.setText("￥NaN");
        }
        // The dialog's unit price is filled separately from the page price, so each falls back to
        // "￥NaN" on its own.
        try {
            ((TextView) dialogView.findViewById(R.id.dialog_tv_goodsinfo_price)).setText("￥" + MoneyConvert
                    .changeF2Y(info.vprice));
        } catch (Exception e) {
            ((TextView) dialogView.findViewById(R.id.dialog_tv_goodsinfo_price)).setText("￥NaN");
        }
        ((TextView) dialogView.findViewById(R.id.dialog_tv_goodsinfo_kucun)).setText("库存" + info.stock + "件");
        ((TextView) dialogView.findViewById(R.id.dialog_tv_goodsinfo_yishou)).setText("已售" + info.sold + "件");
        // Uses the same first banner URL that singleBuy forwards to ConfirmOrderActivity.
        Glide.with(this).load(url).into((ImageView) dialogView.findViewById(R.id.dialog_iv_goodsinfo_icon));
    }

    /**
     * With an empty list the banner shows three bundled drawables through LocalHolder; otherwise
     * it pages through the response entries with GoodsInfoHolder.
     */
    private void initBanner(List<GoodsInfoResponse.BannerBean> banner) {
        if (banner.size() == 0) {
            //没有数据时给一个默认的banner
            List<Integer> localImgs = new ArrayList<>();
            localImgs.add(R.drawable.bg_banner_01);
            localImgs.add(R.drawable.bg_banner_02);
            localImgs.add(R.drawable.bg_banner_03);
            cb_goodsinfo_banner.setPages(new CBViewHolderCreator<LocalHolder>() {
                @Override
                public LocalHolder createHolder() {
                    return new LocalHolder();
                }
            }, localImgs);
        } else {
            cb_goodsinfo_banner.setPages(new CBViewHolderCreator<GoodsInfoHolder>() {
                @Override
                public GoodsInfoHolder createHolder() {
                    return new GoodsInfoHolder();
                }
            }, banner);
        }
        // Indicator drawables are given unfocused first, then focused.
        cb_goodsinfo_banner.setPageIndicator(new int[]{R.drawable.banner_unfocuse_shape, R.drawable
                .banner_focuse_shape});
        cb_goodsinfo_banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages automatically every 2000 ms until releaseOnDestroy stops it.
        cb_goodsinfo_banner.startTurning(2000L);
    }

    /**
     * Undoes the registrations made in initParams and initValues and stops banner paging.
     */
    @Override
    public void releaseOnDestroy() {
        cb_goodsinfo_banner.stopTurning();
        EventBus.getDefault().unregister(this);
        // Registered by instance in initParams but unregistered here by class.
        ActivityFinishUtils.unregister(GoodsInfoActivity.class);
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Stops all video playback whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();//release the video
    }
}
