/*
 * Static Android helpers with no shared state: they read the installed version name, confirm and
 * open the dialer, convert fen amounts to yuan strings, test connectivity, RSA-sign Alipay gateway
 * parameters, and swap a page for an offline panel. webHideOrShow calls checkNetwork once at first
 * and again on each refresh tap; ZfbLogin calls getSignature after adding all other query
 * parameters.
 */
package com.brameria.xsworld.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.api.AlipayApiException;
import com.alipay.api.internal.util.AlipayHashMap;
import com.alipay.api.internal.util.AlipaySignature;
import com.alipay.api.internal.util.RequestParametersHolder;
import com.brameria.xsworld.R;
import com.brameria.xsworld.bean.eventbus.RefreshEvent;

import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;

public class Utils {

    /**
     * 获取当前版本号
     */
    public static String getCurrentVersioin(Context context) {
        // Returned when the package lookup throws, so a failed lookup yields "0.0" instead of an
        // exception.
        String version = "0.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Only the positive button leaves the app; ACTION_DIAL opens the dialer with the number filled
     * in but does not place the call.
     */
    public static void callPhone(final Context context, final String phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(phone);
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // NEW_TASK lets startActivity work when context is not an Activity.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * An optional leading minus, then one or more digits; "+5", "1.5" and "" do not match.
     */
    public static final String CURRENCY_FEN_REGEX = "\\-?[0-9]+";

    /**
     * 将分为单位的转换为元 （除100）
     */
    public static String changeF2Y(String amount) throws Exception {
        // Bad input is reported by returning this message text, not by throwing, so the result may
        // not be numeric; a null amount throws NullPointerException here.
        if (!amount.matches(CURRENCY_FEN_REGEX)) {
            return "参数格式不正确!";
        }
        // Dividing by 100 is exact, so setScale(2) only pads and never rounds: "12345" gives
        // 123.45, "-5" gives -0.05, "100" gives 1, then "1.00".
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2).toString();
    }

    public static boolean checkNetwork(Context context) {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, giving false; a
        // network that is still connecting also gives false.
        NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            flag = true;
        }

        return flag;
    }

    /**
     * Each key goes into the protocol-options map, so a repeated key keeps its last value; the
     * content string built from that map is RSA-signed with GBK encoding, and a signing error is
     * logged and returns "".
     */
    public static String getSignature(List<KeyValue> lists) {

        RequestParametersHolder requestHolder = new RequestParametersHolder();
        AlipayHashMap protocalOptParams = new AlipayHashMap();
        for (KeyValue keyValue : lists) {
            protocalOptParams.put(keyValue.key, keyValue.value);
        }
        requestHolder.setProtocalOptParams(protocalOptParams);
        String signature = "";
        try {
            signature = AlipaySignature.rsaSign(AlipaySignature.getSignatureContent(requestHolder), "YOUR_RSA_PRIVATE_KEY", "GBK", "RSA");
        } catch (AlipayApiException e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * @param context
     * @param view
     * @return 隐藏web控件 并添加网络错误页面 返回网络是否正常
     */
    public static boolean webHideOrShow(final Context context, View view) {
        // When online nothing is hidden, so a panel shown earlier stays until its own refresh link
        // clears it.
        boolean networkResult = true;
        if (!checkNetwork(context)) {
            networkResult = false;
            final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_network);
            linearLayout.setVisibility(View.VISIBLE);
            TextView tv_refresh = (TextView) view.findViewById(R.id.tv_refresh);
            tv_refresh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // Each offline call replaces the previous listener; a tap while still offline does
            // nothing, and once online it hides the panel and posts RefreshEvent for EventBus
            // subscribers.
            tv_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkNetwork(context)) {
                        linearLayout.setVisibility(View.GONE);
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }
            });
        }
        return networkResult;
    }
}
