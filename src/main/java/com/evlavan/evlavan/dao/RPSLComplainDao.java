/*
 * Gson model of a complaint with the same keys as MTIComplainDao: category and master category
 * ids, message, coordinates as text, three rspl_mti values, an address and a default mode. A field
 * left unset stays null, and Gson omits null fields when writing unless it is configured to
 * serialize nulls.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class RPSLComplainDao {


    /**
     * Held as a String, so a numeric id goes out quoted, for example "7" rather than 7.
     */
    @SerializedName("category_id")
    private String categoryID;

    @SerializedName("category_master_id")
    private String categoryMasterId;

    @SerializedName("message")
    private String message;


    /**
     * Latitude and longitude are set separately. Nothing ties them together, so one can be null
     * while the other is set.
     */
    @SerializedName("latitudes")
    private String latitudes;

    @SerializedName("longitudes")
    private String longitudes;

    @SerializedName("rspl_mti_number")
    private String rsplMtiNumber;

    @SerializedName("rspl_mti_company_name")
    private String rsplMtiCompanyName;

    @SerializedName("rspl_mti_id")
    private String rsplMtiId;

    @SerializedName("address")
    private String address;

    /**
     * Set by the field initializer in the implicit constructor, so every new instance starts with
     * this mode unless setMode changes it or the parsed JSON carries "mode".
     */
    @SerializedName("mode")
    private String mode = "app_android";

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryMasterId() {
        return categoryMasterId;
    }

    public void setCategoryMasterId(String categoryMasterId) {
        this.categoryMasterId = categoryMasterId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLatitudes() {
        return latitudes;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }

    public String getLongitudes() {
        return longitudes;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }

    public String getRsplMtiNumber() {
        return rsplMtiNumber;
    }

    public void setRsplMtiNumber(String rsplMtiNumber) {
        this.rsplMtiNumber = rsplMtiNumber;
    }

    public String getRsplMtiCompanyName() {
        return rsplMtiCompanyName;
    }

    public void setRsplMtiCompanyName(String rsplMtiCompanyName) {
        this.rsplMtiCompanyName = rsplMtiCompanyName;
    }

    public String getRsplMtiId() {
        return rsplMtiId;
    }

    public void setRsplMtiId(String rsplMtiId) {
        this.rsplMtiId = rsplMtiId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
