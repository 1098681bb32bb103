/*
 * A ticket status as Gson reads it: only its name, Serializable so it can be put in a Bundle.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusDao implements Serializable {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
