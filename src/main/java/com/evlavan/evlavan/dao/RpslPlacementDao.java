/*
 * Gson model of a placement record holding a licence number and a placement service, both strings.
 * ComplaintDetailsResponse uses it for both its rsplPlacement and mtiPlacement blocks.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class RpslPlacementDao {


    @SerializedName("licence_number")
    private String licenceNumber;

    @SerializedName("placement_service")
    private String placementService;

    public String getLicenceNumber() {
        return licenceNumber;
    }

    public void setLicenceNumber(String licenceNumber) {
        this.licenceNumber = licenceNumber;
    }

    public String getPlacementService() {
        return placementService;
    }

    public void setPlacementService(String placementService) {
        this.placementService = placementService;
    }
}
