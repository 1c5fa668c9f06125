/*
 * Holds one process-wide UserSession. The login flag, the user id, and the JSON-serialized login
 * and user info are stored in the user_session preferences file, separate from PrefsStore's file.
 * The current User object lives only in memory and is lost when the process ends.
 */
package com.fenronia.bimo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.google.gson.Gson;

/** The signed-in user (kept in SharedPreferences) and the word being studied (in memory). */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();
    private final Gson gson = new Gson();
    private User user;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn(Context context) {
        // False until setLoginState(true) has been called.
        return prefs(context).getBoolean("login", false);
    }

    public void setLoginState(Context context, boolean loggedIn) {
        prefs(context).edit().putBoolean("login", loggedIn).apply();
    }

    public String getUserId(Context context) {
        // Empty when no id has been saved; PayWaySelectDialog then sends the empty id with its
        // order.
        return prefs(context).getString("userId", "");
    }

    public void saveUserId(Context context, String userId) {
        prefs(context).edit().putString("userId", userId).apply();
    }

    public void saveLoginEntity(Context context, UserInfo3 entity) {
        prefs(context).edit().putString("login_entity", gson.toJson(entity)).apply();
    }

    public void saveUserInfo(Context context, UserInfo info) {
        prefs(context).edit().putString("user_info", gson.toJson(info)).apply();
    }

    public UserInfo getUserInfo(Context context) {
        // With nothing saved the stored string is null, and Gson's fromJson returns null for null
        // input, so callers get null.
        return gson.fromJson(prefs(context).getString("user_info", null), UserInfo.class);
    }

    public UserInfo getCachedUserInfo(Context context) {
        // Reads the same preferences value as getUserInfo; there is no separate cache.
        return getUserInfo(context);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
