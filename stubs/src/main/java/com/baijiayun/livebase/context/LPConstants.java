// Stand-in for the live SDK's constants (not served): the entries the code uses.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPPosition {LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM}

    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public static LPUserType from(int type) {
            for (LPUserType userType : values()) {
                if (userType.type == type) {
                    return userType;
                }
            }
            return Student;
        }
    }

    public enum LPShareType {
        WeChat(0), WeChatMoments(1);

        private final int type;

        LPShareType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
