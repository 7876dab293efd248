/*
 * Fields the JSON leaves out keep Java defaults: null for the strings and chapterId, 0 for the
 * ints.
 */
package com.dranevia.module.bean;

/**
 * The room or video that JS asks liveModule to open, parsed from its JSON string.
 */
public class BjyBean {
    private String roomId;
    private String code;
    private String userName;
    private String userNumber;
    private String userAvatar;
    /**
     * groupId, userRole, courseId and coursePeriodsId are primitives, so an absent value and 0
     * look the same.
     */
    private int groupId;
    private int userRole;
    private String sign;
    private String token;
    private int courseId;
    private int coursePeriodsId;
    /**
     * Text here, unlike the long id that the player and the download lookup take.
     */
    private String videoId;
    /**
     * Boxed Long, so an absent chapterId stays null rather than 0, and unboxing it without a check
     * throws.
     */
    private Long chapterId;

    public String getRoomId() {
        return roomId;
    }

    public String getCode() {
        return code;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getUserRole() {
        return userRole;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCoursePeriodsId() {
        return coursePeriodsId;
    }

    public String getVideoId() {
        return videoId;
    }

    public Long getChapterId() {
        return chapterId;
    }
}
