/*
 * One comment on a ticket as Gson reads it: its text and the server's created_at string,
 * Serializable so it can be put in a Bundle.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentsDao implements Serializable {

    @SerializedName("comment")
    private String comment;

    @SerializedName("created_at")
    private String created_at;

    public String getComment() {
        return comment;
    }

    public String getCreated_at() {
        return created_at;
    }
}
