/*
 * Keeps the login state and the cached user profile in SPUtils storage, and refreshes the profile
 * from the server. The stored access token marks a user as logged in and is sent with the
 * user-info request. The profile is stored as a serialized LocalUserInfo, and the VIP level is
 * read from it.
 */
package com.brameria.xsworld.utils;

import android.content.Context;

import com.brameria.xsworld.api.ApiUtils;
import com.brameria.xsworld.bean.remote.LocalUserInfo;

public class AccountManager {
    public static void saveAccessToken(Context context, String accessToken) {
        SPUtils.put(context, Constant.SPKeys.ACCESS_TOKEN, accessToken);
    }

    public static String getAccessToken(Context context) {
        return (String) SPUtils.get(context, Constant.SPKeys.ACCESS_TOKEN, "");
    }

    /**
     * Checks only that the token key exists, whatever its value; logout removes the key, which
     * makes this false.
     */
    public static boolean isLogin(Context context) {
        return SPUtils.contains(context, Constant.SPKeys.ACCESS_TOKEN);
    }

    public static boolean isVip(Context context) {
        // VIP means a level above 0, so a user with no readable profile is not VIP.
        return getVipLevel(context) > 0;
    }

    public static Integer getVipLevel(Context context) {
        // Without cached user info (none saved, or it could not be read back) the level is 0.
        LocalUserInfo localUserInfo = getLocalUserInfo(context);
        return localUserInfo == null ? 0 : Integer.valueOf(localUserInfo.level);
    }

    public static void logout(Context context) {
        // Only the token is removed; the cached LocalUserInfo stays, so getVipLevel can still
        // return the last saved level after logout.
        SPUtils.remove(context, Constant.SPKeys.ACCESS_TOKEN);
    }

    public static void saveLocalUserInfo(Context context, LocalUserInfo localUserInfo) {
        SPUtils.putSerializableObject(context, Constant.SPKeys.LOCAL_USER_INFO, localUserInfo);
    }

    public static LocalUserInfo getLocalUserInfo(Context context) {
        return SPUtils.getSerializableObject(context, Constant.SPKeys.LOCAL_USER_INFO, LocalUserInfo.class);
    }

    public static void refreshLocalUserInfo(final Context context, ApiUtils.NetCallback callback) {
        // Posts an account.user_info request that carries the stored token. With a null callback,
        // a default one shows the error as a toast or saves the returned profile. A caller's
        // callback replaces it entirely, so the cache is updated only if that callback saves the
        // profile itself.
        ApiUtils.getInstance().request(
                ApiUtils.getInstance().getApiService().
                        getUserInfo(AccountManager.getAccessToken(context),
                                ApiUtils.buildRequestBodyByJson(ApiUtils.buildRequestJsonByNone("account.user_info"))),
                callback == null ? new ApiUtils.NetCallback<LocalUserInfo>() {
                    @Override
                    public void onFailed(String msg) {
                        T.showShort(context, msg);
                    }

                    @Override
                    public void onSuccessed(LocalUserInfo localUserInfo) {
                        AccountManager.saveLocalUserInfo(context, localUserInfo);
                    }
                } : callback);
    }
}
