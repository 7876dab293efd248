// Stand-in for the live SDK's constants (not served): the entries the code uses.
package com.baijiayun.livebase.context;

public class LPConstants {
    public enum LPPosition {LEFT_TOP, RIGHT_TOP, RIGHT_BOTTOM, LEFT_BOTTOM}

    /**
     * Web hosts of the room's pages (study report), indexed by {@link LPDeployType#getType()}.
     */
    public static final String[] HOSTS_WEB = {"https://test-web.example.com/", "https://beta-web.example.com/", "https://web.example.com/"};

    public enum LPDeployType {
        Test, Beta, Product;

        public int getType() {
            return ordinal();
        }
    }

    public enum LPUserType {Student, Teacher, Assistant}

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
}
