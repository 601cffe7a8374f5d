/*
 * Pairs one AgentSendBean buyer with a list of EmsBean entries, next to whatever BaseBean
 * declares.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class AgentSendListBean extends BaseBean {

    private AgentSendBean buyUser;

    public AgentSendBean getBuyUser() {
        return buyUser;
    }

    public void setBuyUser(AgentSendBean buyUser) {
        this.buyUser = buyUser;
    }

    public List<EmsBean> getEms() {
        return ems;
    }

    public void setEms(List<EmsBean> ems) {
        this.ems = ems;
    }

    /**
     * ems starts null until setEms is called, so callers check it before iterating.
     */
    private List<EmsBean> ems;


}
