package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the login's 401 answer for an unverified account. The last path segment of mail is the
 * verification token.
 */
public class VerificationResponseDao extends BaseResponseDao {

    @SerializedName("mail")
    private String mail;

    public String getMail() {
        return mail;
    }
}
