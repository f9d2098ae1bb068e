/*
 * A fragment that only supplies the frag_xsj layout; its BaseFragment parameter, value setup and
 * release hooks do nothing.
 */
package com.brameria.xsworld.fragment.main;

import android.os.Bundle;

import com.brameria.xsworld.R;
import com.brameria.xsworld.base.BaseFragment;

public class XsjFragment extends BaseFragment {
    @Override
    public void initParams() {

    }

    @Override
    public int bindLayoutId() {
        return R.layout.frag_xsj;
    }

    @Override
    public void initValues(Bundle savedInstanceState) {

    }

    @Override
    public void releaseOnDestroy() {

    }
}
