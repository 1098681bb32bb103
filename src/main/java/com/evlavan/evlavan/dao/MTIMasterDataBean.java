/*
 * Gson reads each institute entry into three strings keyed id, licence_number and institute; all
 * stay null when a key is missing, and none can change after parsing.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of json/mtidatafile.json: a training institute.
 */
public class MTIMasterDataBean {

    @SerializedName("id")
    private String id;

    @SerializedName("licence_number")
    private String licenceNumber;

    @SerializedName("institute")
    private String institute;

    public String getId() {
        return id;
    }

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public String getInstitute() {
        return institute;
    }
}
