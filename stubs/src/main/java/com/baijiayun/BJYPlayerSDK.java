// Stand-in for the player SDK's global settings (not served): the statics the app reads and sets.
package com.baijiayun;

import android.app.Application;

import com.baijiayun.videoplayer.bean.VideoItem;

public class BJYPlayerSDK {
    public static boolean supportPiP = true;
    public static VideoItem.WaterMark waterMark;
    private static Builder settings;

    /** The SDK's settings: the app, the server domain, develop mode and encryption; build() applies them. */
    public static class Builder {
        private final Application application;
        private boolean developMode;
        private String customDomain;
        private boolean encrypt;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDevelopMode(boolean developMode) {
            this.developMode = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public void build() {
            settings = this;
        }
    }
}
