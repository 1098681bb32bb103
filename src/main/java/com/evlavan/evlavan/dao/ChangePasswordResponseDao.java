/*
 * Gson reads a password-change answer into status and msg; neither is set on the client, so both
 * stay null when missing.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordResponseDao {

    @SerializedName("status")
    private String status;

    @SerializedName("msg")
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
