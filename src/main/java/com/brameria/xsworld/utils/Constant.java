package com.brameria.xsworld.utils;

/**
 * Keys and result kinds used across the app; keys are used by name().
 */
public class Constant {

    /**
     * Intent extra 键
     */
    public enum IntentKeys {
        IS_CHOOSE_ADDRESS, GOODS_NUM, GOODS_INFO, GOODS_PIC, CREATE_ORDER_NEED_RECHARGE, IS_CHOOSE_COUPON, MESSAGE, GID
    }

    /**
     * SharedPreferences 文件名与键
     */
    public enum SPKeys {
        MAIN_SHAREDPREF, ACCESS_TOKEN, LOCAL_USER_INFO
    }

    public enum RequestPermissionResult {
        SUCCESS, REJECT, SHOULD_SHOW_RATIONALE
    }

    public enum RequestPermissionType {
        SINGLE, MANY
    }
}
