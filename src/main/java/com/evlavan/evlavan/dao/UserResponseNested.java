/*
 * Serializable middle layer of the user reply. It only unwraps the "original" key into
 * UserResponseOriginal, so callers reach user data through getUserResponseOriginal.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponseNested implements Serializable {


    @SerializedName("original")
    private UserResponseOriginal userResponseOriginal;

    public UserResponseOriginal getUserResponseOriginal() {
        return userResponseOriginal;
    }

    public void setUserResponseOriginal(UserResponseOriginal userResponseOriginal) {
        this.userResponseOriginal = userResponseOriginal;
    }

}
