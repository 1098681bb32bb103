/*
 * Declares two callbacks: one hands the implementer a chosen RPSLMasterDataBean, the other a
 * chosen MTIMasterDataBean.
 */
package com.evlavan.evlavan.interfaces;

import com.evlavan.evlavan.dao.MTIMasterDataBean;
import com.evlavan.evlavan.dao.RPSLMasterDataBean;

public interface SelectedRPSLValueListener {
    public void selectedRPSLValueListener(RPSLMasterDataBean rpslMasterDataBean);
    public void selectedMtiValueListener(MTIMasterDataBean mtiMasterDataBean);
}
