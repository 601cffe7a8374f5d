// Stand-in for a ShareSDK sign-in/share platform (not served here): no sign-in service and no client app, so every sign-in or share reports onError; no network.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    /** Action codes passed to PlatformActionListener. */
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 2;
    public static final int ACTION_SHARE = 3;

    /** Share types for ShareParams.setShareType. */
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    /** What a share carries; the stand-in only holds it. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<String, Object>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public Object get(String key) {
            return params.get(key);
        }
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No account is ever signed in here. */
    public boolean isValid() {
        return false;
    }


    public void removeAccount() {
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    /** Sign-in and user info: reports onError at once, as there is no sign-in service. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** Sign-in: reports onError at once, as there is no sign-in service. */
    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    /** Share: reports onError at once, as there is no share service. */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action,
                    new IllegalStateException(name + " is not available (no sign-in or share service here)"));
        }
    }
}
