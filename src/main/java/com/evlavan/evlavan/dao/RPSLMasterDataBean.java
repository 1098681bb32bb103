package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of json/rpsldatafile.json: a placement agency with its id.
 */
public class RPSLMasterDataBean extends RpslPlacementDao {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
