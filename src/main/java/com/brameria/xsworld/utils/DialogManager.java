/*
 * Shows a single app-wide loading dialog and hides it, rebuilding the dialog when the calling
 * screen differs from the one it was created for.
 */
package com.brameria.xsworld.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.brameria.xsworld.R;

public class DialogManager {
    /**
     * One shared dialog, built again when a hide or another screen's showLoading came between.
     */
    private static Dialog loadingDialog;

    /**
     * 展示加载对话框
     */
    public static void showLoading(Context context) {
        // Dialog wraps the context it was given, so its base context is compared with the caller's
        // to tell whether the dialog belongs to this screen.
        if (loadingDialog != null && ((ContextWrapper) loadingDialog.getContext()).getBaseContext() != context) {
            // 上一个页面的对话框，那个页面可能已经关闭
            hideLoading();
            loadingDialog = null;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.dialog_loading);
        }
        // Calling showLoading again from the same screen reuses the existing dialog and shows it
        // again.
        loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    public static void hideLoading() {
        try {
            loadingDialog.cancel();
            loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
