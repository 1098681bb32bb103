/*
 * Reads the "userdata" object into UserResponseNested, whose "original" block holds the user
 * record and its document details.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class UserDetailsResponseDao {

    @SerializedName("userdata")
    private UserResponseNested userResponseNested;

    public UserResponseNested getUserResponseNested() {
        return userResponseNested;
    }

    public void setUserResponseNested(UserResponseNested userResponseNested) {
        this.userResponseNested = userResponseNested;
    }
}
