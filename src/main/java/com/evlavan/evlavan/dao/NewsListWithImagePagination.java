/*
 * Page wrapper for news; Gson reads only the "data" array into NewsDao objects and ignores other
 * keys.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewsListWithImagePagination {

    @SerializedName("data")
    private ArrayList<NewsDao> newsDaoArrayList;

    public ArrayList<NewsDao> getNewsDaoArrayList() {
        return newsDaoArrayList;
    }
}
