package com.fenronia.bimo.data.entity;

/** Reply of user/login; tip is the activation state. */
public class UserInfo3 {
    /**
     * user_id matches the JSON key; Gson fills it by field name.
     */
    private String user_id;
    private String tip;

    public String getUser_id() { return user_id; }

    public String getTip() { return tip; }
}
