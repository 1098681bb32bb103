/*
 * Innermost user-reply layer: "userdata" maps to UserDao and "userdatainfo" to UserDataInfo. The
 * "userdata" key repeats the outer wrapper's key name, but Gson matches keys within each object
 * separately, so the two do not clash.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserResponseOriginal implements Serializable {



    @SerializedName("userdata")
    private UserDao userDao;

    @SerializedName("userdatainfo")
    private UserDataInfo userDataInfo;

    public UserDataInfo getUserDataInfo() {
        return userDataInfo;
    }

    public void setUserDataInfo(UserDataInfo userDataInfo) {
        this.userDataInfo = userDataInfo;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public void setUserDao(UserDao userDao) {
        this.userDao = userDao;
    }
}
