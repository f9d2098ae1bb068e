// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.wechat.utils;

/** App-extend content of a WeChat message: extInfo is the app's own string. */
public class WXAppExtendObject {
    public String extInfo;
}
