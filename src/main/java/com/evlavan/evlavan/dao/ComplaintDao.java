/*
 * Gson fills the server fields of a ticket; category_name and complainHashMap have no
 * SerializedName, so Gson fills them only from keys of those exact names, and otherwise they stay
 * null until their setters run. Serializable lets the whole ticket, with its category bean and
 * feedback list, be put in a Bundle.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A ticket. getId() is the numeric id used in paths, getTicketId() the number shown. The category
 * name and the icon map are filled in by the app, not by the server.
 */
public class ComplaintDao implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("ticket_id")
    private String ticketId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("message")
    private String message;

    @SerializedName("address")
    private String address;

    /**
     * Held as int: Gson converts a numeric or numeric-string category_id, and a missing key leaves
     * 0.
     */
    @SerializedName("category_id")
    private int intCategoryId;

    @SerializedName("status_id")
    private int statusId;

    /**
     * The nested category object; null when the response leaves out categorymaster.
     */
    @SerializedName("categorymaster")
    private RpslCategoryBean categoryMasterBean;

    /**
     * Null when the response has no feedback key, so check before iterating.
     */
    @SerializedName("feedback")
    private ArrayList<FeedbackDao> feedbackDaos;

    private String category_name;

    /**
     * HashMap of String to Integer is Serializable, so entries put here travel with the ticket in
     * a Bundle.
     */
    private HashMap<String, Integer> complainHashMap;

    public String getId() {
        return id;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getMessage() {
        return message;
    }

    public String getAddress() {
        return address;
    }

    public int getIntCategoryId() {
        return intCategoryId;
    }

    public int getStatusId() {
        return statusId;
    }

    public RpslCategoryBean getCategoryMasterBean() {
        return categoryMasterBean;
    }

    public ArrayList<FeedbackDao> getFeedbackDaos() {
        return feedbackDaos;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public HashMap<String, Integer> getComplainHashMap() {
        return complainHashMap;
    }

    public void setComplainHashMap(HashMap<String, Integer> complainHashMap) {
        this.complainHashMap = complainHashMap;
    }
}
