/*
 * Robolectric tests of MainActivity's tab host and of how it reacts to runtime-permission
 * outcomes. The first test checks the two tab indicators and that the feed fragment is the visible
 * current tab. The other two drive the denied and rationale paths and expect the activity to
 * finish. The rationale test reads the callback held by the activity's PermissionManager by
 * reflection and calls it directly, instead of waiting for the platform to answer.
 */
package com.brameria.xsworld;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brameria.xsworld.fragment.main.KxykFragment;
import com.brameria.xsworld.utils.Constant;
import com.brameria.xsworld.utils.PermissionManager;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's tabs and its permission request. */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void launcherShowsBothTabsWithTheFeedAndStaysOpenWithPermissions() {
        MainActivity main = startApp();
        TabWidget tabs = main.mTabHost.getTabWidget();
        // Each tab view must carry its label in item_tabhost_topText and an icon drawable in
        // item_tabhost_topImg.
        assertEquals(2, tabs.getTabCount());
        String[] labels = {"开鲜一刻", "我的"};
        for (int i = 0; i < 2; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.item_tabhost_topText)).getText().toString());
            assertNotNull(((ImageView) tabs.getChildTabViewAt(i).findViewById(R.id.item_tabhost_topImg)).getDrawable());
        }
        // The current tab tag is also the fragment's tag, so the fragment-manager lookup returns
        // the fragment of the shown tab.
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(main.mTabHost.getCurrentTabTag());
        assertTrue(shown instanceof KxykFragment);
        assertTrue(shown.isVisible());
        assertFalse(main.isFinishing());
    }

    @Test
    public void deniedPermissionsCloseTheApp() {
        // Denying every permission in PERMISSIONS makes the activity request them when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        MainActivity main = startApp();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // The app is expected to ask for all five permissions in one request.
        assertEquals(5, asked.length);
        int[] results = new int[5];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Request code 0 is passed with every result set to PERMISSION_DENIED, and the activity
        // must then finish.
        main.onRequestPermissionsResult(0, asked, results);
        assertTrue(main.isFinishing());
    }

    @Test
    public void rationaleDialogRefusedClosesTheApp() throws Exception {
        MainActivity main = startApp();
        // Two reflective reads, each needing setAccessible, reach the activity's PermissionManager
        // through BaseActivity and then the callback that manager stores.
        Field field = PermissionManager.class.getDeclaredField("permissionCallback");
        field.setAccessible(true);
        Field manager = com.brameria.xsworld.base.BaseActivity.class.getDeclaredField("permissionManager");
        manager.setAccessible(true);
        ((PermissionManager.PermissionCallback) field.get(manager.get(main))).permissionCallback(
                Constant.RequestPermissionResult.SHOULD_SHOW_RATIONALE, Constant.RequestPermissionType.MANY, PERMISSIONS);
        // Calling back with SHOULD_SHOW_RATIONALE for MANY permissions shows the 温馨提示 dialog, so
        // the latest AlertDialog is that one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        // The negative button refuses. idle() runs what the click posted before finishing is
        // checked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
