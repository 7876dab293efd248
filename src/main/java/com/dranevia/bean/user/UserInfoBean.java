/*
 * Plain holder with getters only; fields the saved JSON leaves out stay 0 or null.
 */
package com.dranevia.bean.user;

/**
 * The logged-in user, as the JS side saves it.
 */
public class UserInfoBean {
    private int id;
    private String nickname;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }
}
