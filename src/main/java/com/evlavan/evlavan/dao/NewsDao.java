/*
 * Gson fills an article from the server; filePath and category also have setters so the app can
 * rewrite them after parsing, and Serializable lets an article be put in a Bundle.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An article. filePath comes relative and the app prefixes the response's url. category is the
 * category title, filled in by the app.
 */
public class NewsDao implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("heading")
    private String heading;

    @SerializedName("description")
    private String description;

    /**
     * Maps created_at and is kept as the server's string, with no date parsing here.
     */
    @SerializedName("created_at")
    private String dateTime;

    @SerializedName("file_path")
    private String filePath;

    @SerializedName("category_id")
    private int categoryId;

    /**
     * No SerializedName, yet Gson still fills it by field name if the response carries a
     * "category" key.
     */
    private String category;

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Overwrites the parsed value outright, so the prefix belongs on the raw path once per object.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
