/*
 * Groups a login result: a nested VoLoginUserData, a token string and an $id string, with
 * accessors and a toString that joins all three.
 */
package com.zalbebex.buypassnow.model;

import java.io.Serializable;

public class VoLoginResponse implements Serializable {

    public VoLoginUserData getUser() {
        return User;
    }

    public void setUser(VoLoginUserData user) {
        User = user;
    }


    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String get$id() {
        return $id;
    }

    public void set$id(String $id) {
        this.$id = $id;
    }

    private VoLoginUserData User;

    private String Token;

    private String $id;

    @Override
    public String toString() {
        return "ClassPojo [User = " + User + ", Token = " + Token + ", $id = " + $id + "]";
    }
}
