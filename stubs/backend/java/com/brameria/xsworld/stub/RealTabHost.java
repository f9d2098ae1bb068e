// Host setting: Robolectric's own TabHost and TabSpec shadows keep tabs in a list of its own and puts their
// indicators over the content; this shadow has no methods of its own, so TabHost runs as on a device.
package com.brameria.xsworld.stub;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
