/*
 * Gson model of a reply with a paginated ticket list under "tickets" and a category list under
 * "categories". Either field stays null when its key is absent from the JSON.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ComplainResponseBean {



    @SerializedName("tickets")
    private ComplainListWithPagination complainListWithPagination;

    /**
     * Gson takes the element type from this generic field declaration, so each entry of the JSON
     * array becomes an RpslCategoryBean.
     */
    @SerializedName("categories")
    private ArrayList<RpslCategoryBean> rpslCategoryBeans;


    public ArrayList<RpslCategoryBean> getRpslCategoryBeans() {
        return rpslCategoryBeans;
    }

    public void setRpslCategoryBeans(ArrayList<RpslCategoryBean> rpslCategoryBeans) {
        this.rpslCategoryBeans = rpslCategoryBeans;
    }


    public ComplainListWithPagination getComplainListWithPagination() {
        return complainListWithPagination;
    }

    public void setComplainListWithPagination(ComplainListWithPagination complainListWithPagination) {
        this.complainListWithPagination = complainListWithPagination;
    }

}
