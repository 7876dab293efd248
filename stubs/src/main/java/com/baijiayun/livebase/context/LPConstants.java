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

        /** An unknown number enters as a student, the role a user has when none is given. */
        public static LPUserType from(int type) {
            for (LPUserType userType : values()) {
                if (userType.type == type) {
                    return userType;
                }
            }
            return Student;
        }
    }

    public enum LPQuizCacheStauts {
        QUIZ_ADD(0), QUIZ_START(1), QUIZ_END(2), QUIZ_SOLUTION(3), QUIZ_DELETE(4);

        private final int type;

        LPQuizCacheStauts(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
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

    public enum LPExamQuizType {Quiz, Exam}

    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Web hosts indexed by LPDeployType.getType(). */
    public static final String[] HOSTS_WEB = {"https://test.web.invalid/", "https://beta.web.invalid/", "https://web.invalid/"};

    public enum LPRoomType {NewSmallGroup, OneOnOne}

    public enum SmallClassTemplateType {ONEONONE}

    public enum LPScreenShareState {START, STOP, ERROR}

    public enum LPPlayerAction {ADD, REMOVE}

    public enum RoomLayoutMode {GALLERY, BOARD}

    public enum CloudRecordStatus {Recording, Stopped}

    public enum MediaState {Normal, PermissionDeny}

    public enum LPResolutionType {LOW, HIGH}

    /**
     * The kind of client a user entered from; a login conflict names the one that took over.
     */
    public enum LPEndType {Android}

    // ---- For the phone-as-camera screen: how the local camera fills its view ----

    public enum LPAspectRatio {Fill}

    // ---- For the answer sheet ----

    /**
     * The room tools whose windows the room can close on every client.
     */
    public enum ComponentType {Answerer}
}
