/*
 * Process-wide holder for two master lists, RPSL entries and MTI entries, reached through
 * getInstance. getInstance creates the single instance on its first call. Both lists are null
 * until their setters run. Each getter returns the stored list itself, so changes made through it
 * alter the shared data.
 */
package com.evlavan.evlavan.dao;

import java.util.ArrayList;

public class MasterDataSingletone {


    private static MasterDataSingletone masterDataSingletone = null;

    public static   MasterDataSingletone getInstance() {
        if (masterDataSingletone == null ) {
            masterDataSingletone = new MasterDataSingletone();
        }
        return masterDataSingletone;
    }

    /**
     * No initializer, so callers must handle null before the first setRpslMasterDataBeanArrayList
     * call.
     */
    private ArrayList<RPSLMasterDataBean> rpslMasterDataBeanArrayList;
    private ArrayList<MTIMasterDataBean> mtiMasterDataBeanArrayList;

    public ArrayList<RPSLMasterDataBean> getRpslMasterDataBeanArrayList() {
        return rpslMasterDataBeanArrayList;
    }

    public void setRpslMasterDataBeanArrayList(ArrayList<RPSLMasterDataBean> rpslMasterDataBeanArrayList) {
        this.rpslMasterDataBeanArrayList = rpslMasterDataBeanArrayList;
    }

    public ArrayList<MTIMasterDataBean> getMtiMasterDataBeanArrayList() {
        return mtiMasterDataBeanArrayList;
    }

    public void setMtiMasterDataBeanArrayList(ArrayList<MTIMasterDataBean> mtiMasterDataBeanArrayList) {
        this.mtiMasterDataBeanArrayList = mtiMasterDataBeanArrayList;
    }
}
