// Stand-in for the UI kit's constants (not served): the kinds of file upload, keyed by request code.
package com.baijiayun.liveuibase.base;

public class BaseUIConstant {
    public enum UploadType {
        TransferFromChatImg(1001);

        private final int requestCode;

        UploadType(int requestCode) {
            this.requestCode = requestCode;
        }

        public static boolean containsValue(int requestCode) {
            return valueOf(requestCode) != null;
        }

        public static UploadType valueOf(int requestCode) {
            for (UploadType type : values()) {
                if (type.requestCode == requestCode) return type;
            }
            return null;
        }
    }
}
