package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sent to api/login with the e-mail and password, and read back from it with the user's details.
 * The user's name is one field, read as getName() and getFullname() alike.
 */
public class UserDao implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("telephone")
    private String telephone;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("pic")
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullname() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPic() {
        return pic;
    }
}
