/*
 * Wrapper for the FAQ response; Gson fills faqLists from the top-level "data" array.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQDao {

    @SerializedName("data")
    private ArrayList<FAQList> faqLists;

    public ArrayList<FAQList> getFaqLists() {
        return faqLists;
    }
}
