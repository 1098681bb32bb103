/*
 * Request body for a password change: the caller fills it through setters only, and Gson writes
 * the three values under old_password, new_password and confirm_password.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordDao {

    @SerializedName("old_password")
    private String oldPassword;

    @SerializedName("new_password")
    private String newPassword;

    @SerializedName("confirm_password")
    private String confirmPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }
}
