/*
 * Gson model of a user's document details: document type and value, front and back images, photo,
 * CV, and the indosNo_check and indosNo values. Every field is a String or an int, so the
 * Serializable object can go through Java serialization with no further requirements.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDataInfo implements Serializable {

    /**
     * Primitive int. A missing or null "doctype" key leaves it at 0, so 0 cannot be told apart
     * from an absent value.
     */
    @SerializedName("doctype")
    private int strDoctype;

    /**
     * Kept as a String, not a boolean, so it holds whatever text the reply sends.
     */
    @SerializedName("indosNo_check")
    private String strIndosNo_check;

    @SerializedName("doctype_value")
    private String strDocTypeValue;

    @SerializedName("doc_front_image")
    private String strDocFrontImage;

    @SerializedName("doc_back_image")
    private String strDocBackImage;

    @SerializedName("photo")
    private String strPhoto;

    @SerializedName("cv")
    private String cv;

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    /**
     * The field is getStrIndosNo and its accessors are getGetStrIndosNo and setGetStrIndosNo. Its
     * key "indosNo" differs from "indosNo_check" only by the suffix, and Gson matches both
     * case-sensitively.
     */
    @SerializedName("indosNo")
    private String getStrIndosNo;

    public String getStrIndosNo_check() {
        return strIndosNo_check;
    }

    public void setStrIndosNo_check(String strIndosNo_check) {
        this.strIndosNo_check = strIndosNo_check;
    }

    public String getGetStrIndosNo() {
        return getStrIndosNo;
    }

    public void setGetStrIndosNo(String getStrIndosNo) {
        this.getStrIndosNo = getStrIndosNo;
    }

    public int getStrDoctype() {
        return strDoctype;
    }

    public void setStrDoctype(int strDoctype) {
        this.strDoctype = strDoctype;
    }

    public String getStrDocTypeValue() {
        return strDocTypeValue;
    }

    public void setStrDocTypeValue(String strDocTypeValue) {
        this.strDocTypeValue = strDocTypeValue;
    }

    public String getStrDocFrontImage() {
        return strDocFrontImage;
    }

    public void setStrDocFrontImage(String strDocFrontImage) {
        this.strDocFrontImage = strDocFrontImage;
    }

    public String getStrDocBackImage() {
        return strDocBackImage;
    }

    public void setStrDocBackImage(String strDocBackImage) {
        this.strDocBackImage = strDocBackImage;
    }

    public String getStrPhoto() {
        return strPhoto;
    }

    public void setStrPhoto(String strPhoto) {
        this.strPhoto = strPhoto;
    }
}
