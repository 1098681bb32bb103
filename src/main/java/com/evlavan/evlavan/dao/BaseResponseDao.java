/*
 * Read-only Gson model of a reply's status and message. Gson sets the private fields by
 * reflection, so no setters are needed.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class BaseResponseDao {

    @SerializedName("status")
    private String status;


    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
