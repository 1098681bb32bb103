/*
 * Gson model of an FAQ reply: one FAQDao under "faq" and a category list under "categories". The
 * list reuses the RpslCategoryBean type also used by ComplainResponseBean and NewResponseBean.
 */
package com.evlavan.evlavan.dao;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQResponseBean {

    @SerializedName("faq")
    private  FAQDao faqDao;


    @SerializedName("categories")
    private ArrayList<RpslCategoryBean> categoryBeans;


    public FAQDao getFaqDao() {
        return faqDao;
    }

    public void setFaqDao(FAQDao faqDao) {
        this.faqDao = faqDao;
    }

    public ArrayList<RpslCategoryBean> getCategoryBeans() {
        return categoryBeans;
    }

    public void setCategoryBeans(ArrayList<RpslCategoryBean> categoryBeans) {
        this.categoryBeans = categoryBeans;
    }
}
