// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;

/** Outcome of an action (such as a share) on a platform. */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
