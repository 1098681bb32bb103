/*
 * Holds sign-up values in one shared instance reached through getInstance, with a Gson key naming
 * each value. Values stay on that instance until clearInstance drops the static reference. After
 * that, the next getInstance builds a fresh instance whose fields are all unset.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class CreateAccountSingletone {

    private static CreateAccountSingletone createAccountSingletone;



    @SerializedName("indosno")
    private String isWithIndosNo;

    @SerializedName("frontend")
    private File frontend;

    @SerializedName("backend")
    private File backend;

    @SerializedName("photo")
    private File photo;

    @SerializedName("cv")
    private File cv;

    /**
     * Primitive int, so it reads 0 until setIdentityProofId is called.
     */
    @SerializedName("doctype")
    private int identityProofId;

    @SerializedName("doctypevalue")
    private String identityProofString;


    @SerializedName("name")
    private String fullName;

    @SerializedName("email")
    private String email;

    @SerializedName("telephone")
    private String phone;

    @SerializedName("password")
    private String password;

    /**
     * Kept apart from password. Nothing in this class compares the two values.
     */
    @SerializedName("password_confirmation")
    private String confirmPassword;

    /**
     * Lazy creation with a plain null check. The first call builds the instance, and every later
     * call returns that same object until clearInstance runs.
     */
    public static CreateAccountSingletone getInstance() {

        if (createAccountSingletone == null)
            createAccountSingletone = new CreateAccountSingletone();

        return createAccountSingletone;
    }

    public String getIsWithIndosNo() {
        return isWithIndosNo;
    }

    public void setIsWithIndosNo(String isWithIndosNo) {
        this.isWithIndosNo = isWithIndosNo;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getIdentityProofString() {
        return identityProofString;
    }

    public void setIdentityProofString(String identityProofString) {
        this.identityProofString = identityProofString;
    }

    public int getIdentityProofId() {
        return identityProofId;
    }

    public void setIdentityProofId(int identityProofId) {
        this.identityProofId = identityProofId;
    }

    /**
     * Clears only the static reference, not this object's fields. A caller still holding the old
     * instance keeps seeing its values, while getInstance hands out a new, empty one.
     */
    public void clearInstance() {
        if (createAccountSingletone != null)
            createAccountSingletone = null;
    }
}
