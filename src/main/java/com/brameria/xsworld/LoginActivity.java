/*
 * Login screen that only supplies its layout, activity_login, to BaseActivity; its parameter,
 * setup and release hooks are all empty.
 */
package com.brameria.xsworld;

import android.os.Bundle;

import com.brameria.xsworld.base.BaseActivity;

public class LoginActivity extends BaseActivity {
    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {

    }

    @Override
    public void releaseOnDestroy() {

    }
}
