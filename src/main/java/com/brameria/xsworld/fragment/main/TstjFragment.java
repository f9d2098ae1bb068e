/*
 * Supplies frag_tstj as the layout for a tab and leaves every lifecycle hook empty, so it binds no
 * views and subscribes to no events.
 */
package com.brameria.xsworld.fragment.main;

import android.os.Bundle;

import com.brameria.xsworld.R;
import com.brameria.xsworld.base.BaseFragment;

public class TstjFragment extends BaseFragment {

    @Override
    public void initParams() {
    }

    @Override
    public int bindLayoutId() {
        return R.layout.frag_tstj;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {
    }

    @Override
    public void releaseOnDestroy() {
    }
}
