// Stand-in for ShareSDK (not served): only the members this app calls.
package cn.sharesdk.framework;

/** A place to share to, known by its name. */
public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public abstract String getName();

    /** What is shared to one platform. */
    public static class ShareParams {
        private int shareType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
