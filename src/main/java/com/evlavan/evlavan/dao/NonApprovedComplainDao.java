/*
 * Write-only request body for a complaint: setters fill it, Gson serializes each field under its
 * key, and with no getters nothing in the app reads it back.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class NonApprovedComplainDao {

    @SerializedName("name")
    private String name;

    @SerializedName("address")
    private String address;

    @SerializedName("phone_number")
    private String phone;

    @SerializedName("message")
    private String message;

    /**
     * Both category ids go as strings, so an int id from RpslCategoryBean has to be turned into
     * text before it is set.
     */
    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("category_master_id")
    private String categoryMasterId;

    /**
     * Coordinates are strings too; Gson leaves out null fields by default, so an unset latitude is
     * simply missing from the body.
     */
    @SerializedName("latitudes")
    private String latitudes;

    @SerializedName("longitudes")
    private String longitudes;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryMasterId(String categoryMasterId) {
        this.categoryMasterId = categoryMasterId;
    }

    public void setLatitudes(String latitudes) {
        this.latitudes = latitudes;
    }

    public void setLongitudes(String longitudes) {
        this.longitudes = longitudes;
    }
}
