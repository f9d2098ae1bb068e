/*
 * Guide screen that only supplies its layout, activity_guide, to BaseActivity; the three other
 * hooks it overrides are empty.
 */
package com.brameria.xsworld;

import android.os.Bundle;

import com.brameria.xsworld.base.BaseActivity;

public class GuideActivity extends BaseActivity {
    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {

    }

    @Override
    public void releaseOnDestroy() {

    }
}
