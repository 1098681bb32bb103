/*
 * Wrapper for a list of RPSLMasterDataBean entries. With no @SerializedName, Gson maps the field
 * to a JSON key spelled exactly like the field name.
 */
package com.evlavan.evlavan.dao;

import java.util.ArrayList;

public class RPSLMasterDataResponseBean {

    private ArrayList<RPSLMasterDataBean> rpslMasterDataBeanArrayList;

    public ArrayList<RPSLMasterDataBean> getRpslMasterDataBeanArrayList() {
        return rpslMasterDataBeanArrayList;
    }

    public void setRpslMasterDataBeanArrayList(ArrayList<RPSLMasterDataBean> rpslMasterDataBeanArrayList) {
        this.rpslMasterDataBeanArrayList = rpslMasterDataBeanArrayList;
    }
}
