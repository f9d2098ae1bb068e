// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.wechat.utils;

/** A message from WeChat; mediaObject is its content, e.g. a WXAppExtendObject. */
public class WXMediaMessage {
    public Object mediaObject;
}
