/*
 * Holds one user's profile: a numeric id, name, phone, email and an authentication flag, exposed
 * through getters only.
 */
package com.xm.talentsharing.bean;

/**
 * 用户信息
 */
public class User {
    private int id;
    private String name;
    private String telphone;
    private String email;
    //认证状态
    private String authFlag;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getEmail() {
        return email;
    }

    public String getAuthFlag() {
        return authFlag;
    }
}
