/*
 * Opens the ShareSDK one-key share panel for a goods item. The URL built from gid serves as the
 * title link, the link and the site address, and one fixed label fills the title, text, comment
 * and site name. A customize callback switches WeChat friends and Moments to webpage shares. The
 * result listener only writes a log line, so callers learn nothing of the outcome.
 */
package com.brameria.xsworld.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class ShareUtils {
    public static void shareByGoods(Context context, String gid) {
        // gid is appended exactly as given, so it must already be valid inside a query string.
        String url = "http://www.goods-share.example/fx/share.php?gid=" + gid;
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("鲜食界");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("鲜食界");
        // url链接
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment("鲜食界");
        // site是分享此内容的网站名称
        oks.setSite("鲜食界");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // Runs for each chosen platform just before sharing, so that platform's parameters can
        // differ from the shared defaults.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 微信好友和朋友圈以网页形式分享
                if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                }
            }
        });
        // Success, failure and cancel are only logged, and the Throwable passed to onError is not
        // written out.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // 分享失败的回调
                Logger.i("分享失败");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // 分享成功的回调
                Logger.i("分享成功");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 取消分享的回调
                Logger.i("分享取消");
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
