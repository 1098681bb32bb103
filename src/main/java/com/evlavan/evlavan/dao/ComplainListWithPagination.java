/*
 * Page wrapper for complaints: Gson reads only the response's "data" array and ignores any other
 * paging keys.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplainListWithPagination {

    @SerializedName("data")
    private ArrayList<ComplaintDao> complaintDaos;

    public ArrayList<ComplaintDao> getComplaintDaos() {
        return complaintDaos;
    }
}
