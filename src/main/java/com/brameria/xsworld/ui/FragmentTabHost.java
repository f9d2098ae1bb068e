package com.brameria.xsworld.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host (the support library's FragmentTabHost).
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
