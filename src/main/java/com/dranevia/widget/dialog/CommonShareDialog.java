/*
 * Holds ShareBean, an immutable value with public final fields that describes one share option.
 */
package com.dranevia.widget.dialog;

import com.dranevia.config.ShapeTypeConfig;

public class CommonShareDialog {

    /**
     * One share target of the dialog: its share type, its corner text and its target.
     */
    public static class ShareBean {
        /**
         * The type number is kept apart from shapeType; ShapeTypeConfig.from maps a number to its
         * target and gives null for unknown numbers.
         */
        public final int type;
        public final String cornerText;
        public final ShapeTypeConfig shapeType;

        public ShareBean(int type, String cornerText, ShapeTypeConfig shapeType) {
            this.type = type;
            this.cornerText = cornerText;
            this.shapeType = shapeType;
        }
    }
}
