/*
 * Reads the saved user back from SharedPreferences through one shared instance.
 */
package com.dranevia.helper;

import com.dranevia.MainApplication;
import com.dranevia.bean.user.UserInfoBean;
import com.dranevia.helper.sp.SharePrefsKey;
import com.dranevia.utils.SharedPrefsUtil;

/**
 * The logged-in user, kept as JSON under KEY_USER_INFO in the common prefs file; null when nobody
 * is logged in.
 */
public class AccountHelper {
    public static final String KEY_USER_INFO = "key_user_info";
    private static final AccountHelper INSTANCE = new AccountHelper();

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public UserInfoBean getInfo() {
        // With an empty default, a missing key and an empty saved string both give null instead of
        // being parsed.
        String json = SharedPrefsUtil.getValue(MainApplication.getApplication(), SharePrefsKey.SP_NAME, KEY_USER_INFO, "");
        // The JSON is parsed again on every call, so each call builds a new UserInfoBean.
        return json.isEmpty() ? null : GsonHelper.getGsonInstance().fromJson(json, UserInfoBean.class);
    }
}
