/*
 * Response wrapper that adds three lists: SellerWare ads in adList, and HomeBean entries in amList
 * and homePageList. None of them has an initializer, so each getter returns null until its setter
 * runs.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.List;

public class HomeResult extends BaseBean {

    /**
     * The unqualified SellerWare resolves to a top-level type in this package, not to the inner
     * classes of GetShopCarList or GetWareDetail.
     */
    List<SellerWare> adList;

    List<HomeBean> amList;

    List<HomeBean> homePageList;

    public List<SellerWare> getAdList()
    {
        return adList;
    }

    public void setAdList(List<SellerWare> adList)
    {
        this.adList = adList;
    }

    public List<HomeBean> getAmList()
    {
        return amList;
    }

    public void setAmList(List<HomeBean> amList)
    {
        this.amList = amList;
    }

    public List<HomeBean> getHomePageList()
    {
        return homePageList;
    }

    public void setHomePageList(List<HomeBean> homePageList)
    {
        this.homePageList = homePageList;
    }
}
