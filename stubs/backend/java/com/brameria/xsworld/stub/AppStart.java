// The app's start here: Robolectric stands in for the device. Runs the manifest's launcher activity
// against the stub backend, prints what the first screen shows and writes a PNG screenshot of it.
//   mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-DsignedIn=true] [-Dscreenshot=FILE]
package com.brameria.xsworld.stub;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.brameria.xsworld.utils.AccountManager;
import com.brameria.xsworld.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The stub backend for this JVM; ApiUtils reads its URL from the xsworld.api.url setting once,
     * WXEntryActivity its WeChat stand-in's from xsworld.wx.url.
     */
    public static StubServer backend() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("xsworld.api.url", server.url());
            System.setProperty("xsworld.wx.url", server.url());
        }
        return server;
    }

    private static StubServer server;

    /** Signs in as the app does: WeChat answers with the given code, then the token is saved. */
    public static void signIn(Context context, String code) {
        answerSignIn(code);
        waitFor(() -> AccountManager.isLogin(context));
    }

    /** WeChat's sign-in answer (SendAuth, OK) with the given code, handed to WXEntryActivity as WeChat hands it. */
    public static WXEntryActivity answerSignIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "xdw_wx_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(bundle)).setup().get();
    }

    /** The intent WeChat's side builds with the SDK's MMessageActV2 (checksum, token, command type) for WXEntryActivity. */
    public static Intent fromWeChat(Bundle bundle) {
        Context app = RuntimeEnvironment.getApplication();
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        if (!MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args)) {
            throw new IllegalStateException("WeChat's message was not sent");
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; requests answer on it
     * from other threads.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        backend();
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("signedIn")) {
            signIn(context, StubServer.MEMBER_CODE);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        if (Boolean.getBoolean("signedIn")) {
            ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("WdFragment");
        }
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Fades start at their first draw: draw once, let them finish, then draw the screenshot.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("screenshot", "target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
