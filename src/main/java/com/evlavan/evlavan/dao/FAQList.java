/*
 * One FAQ entry with a title, a description and an int category id; Gson fills it and nothing here
 * writes the fields, so they stay null or 0 when absent.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

public class FAQList {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("category")
    private int category;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getCategory() {
        return category;
    }
}
