/*
 * Maps a share type number to its target. from scans every value and returns null for a number
 * with no target; for example, from(2) gives null.
 */
package com.dranevia.config;

/**
 * The share targets the share dialog offers, by the share type number the live SDK reports.
 */
public enum ShapeTypeConfig {
    WECHAT(0), WECHAT_MOMENTS(1);

    private final int type;

    ShapeTypeConfig(int type) {
        this.type = type;
    }

    public static ShapeTypeConfig from(int type) {
        for (ShapeTypeConfig config : values()) {
            if (config.type == type) {
                return config;
            }
        }
        return null;
    }
}
