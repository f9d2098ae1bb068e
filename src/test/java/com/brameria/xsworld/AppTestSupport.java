package com.brameria.xsworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brameria.xsworld.stub.AppStart;
import com.brameria.xsworld.stub.StubServer;
import com.brameria.xsworld.utils.ActivityFinishUtils;
import com.brameria.xsworld.utils.DialogManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app on the stub backend: each test starts from fresh backend state, with the five
 * permissions MainActivity asks for granted and the app's static singletons emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};

    protected StubServer backend;

    @Before
    public void resetApp() throws Exception {
        backend = AppStart.backend();
        backend.reset();
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DialogManager.class, "loadingDialog", null);
        ((Map<?, ?>) getStatic(ActivityFinishUtils.class, "map")).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Signs in as the stub's member, as WXEntryActivity does once WeChat has answered. */
    protected void signIn() {
        AppStart.signIn(RuntimeEnvironment.getApplication(), StubServer.MEMBER_CODE);
    }

    /** The launcher activity, as the app starts. */
    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that from asked for last, with its intent, and checks its class. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks and idles the main looper, so ButterKnife's debounce lets the next click through. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        AppStart.waitFor(condition);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
