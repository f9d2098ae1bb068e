/*
 * Holds the name of the app's custom JPush message permission as a constant.
 */
package com.brameria.xsworld;

public final class Manifest {
    public static final class permission {
        // JPush 的权限
        public static final String JPUSH_MESSAGE = "com.brameria.xsworld.permission.JPUSH_MESSAGE";
    }
}
