package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a ticket. type is the lower-case extension, path is relative to the
 * response's urlimage or urlaudio.
 */
public class DocumentDao implements Serializable {

    @SerializedName("type")
    private String type;

    @SerializedName("path")
    private String path;

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
