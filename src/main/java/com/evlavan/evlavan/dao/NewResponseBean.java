/*
 * Gson model of an article reply: a url string, a category list under "newcategory", and paginated
 * articles under "article".
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NewResponseBean {


    @SerializedName("url")
    private String url;

    @SerializedName("newcategory")
    private ArrayList<RpslCategoryBean> categoryBeanArrayList;

    /**
     * Typed as NewsListWithImagePagination rather than as a collection, so Gson reads the
     * "article" value into that class and not into a list.
     */
    @SerializedName("article")
    private NewsListWithImagePagination  newsDaoArrayList;

    public ArrayList<RpslCategoryBean> getCategoryBeanArrayList() {
        return categoryBeanArrayList;
    }

    public void setCategoryBeanArrayList(ArrayList<RpslCategoryBean> categoryBeanArrayList) {
        this.categoryBeanArrayList = categoryBeanArrayList;
    }

    /**
     * Returned exactly as received. Nothing here joins it with any article path.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NewsListWithImagePagination getNewsDaoArrayList() {
        return newsDaoArrayList;
    }

    public void setNewsDaoArrayList(NewsListWithImagePagination newsDaoArrayList) {
        this.newsDaoArrayList = newsDaoArrayList;
    }
}
