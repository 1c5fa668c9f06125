/*
 * A read-only profile parsed from the reply. EditMy2PresenterImpl.reloadProfile stores it in
 * UserSession after a save.
 */
package com.fenronia.bimo.data.entity;

/** Reply of user/getPerson: the signed-in user's profile. */
public class UserInfo {
    private String user_id;
    private String nickname;
    private String sex;
    private String signature;
    /**
     * The avatar as the server sends it; it is stored as received.
     */
    private String img;

    public String getUser_id() { return user_id; }

    public String getNickname() { return nickname; }

    public String getSex() { return sex; }

    public String getSignature() { return signature; }

    public String getImg() { return img; }
}
