/*
 * Serializable pair of one BrandDetail and a SellerWare list named brandWare, each with a getter
 * and setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class DataP implements Serializable {
    BrandDetail brandDetail;
    /**
     * brandWare starts null, not empty, so callers check it before iterating.
     */
    List<SellerWare> brandWare;

    public BrandDetail getBrandDetail() {
        return brandDetail;
    }

    public void setBrandDetail(BrandDetail brandDetail) {
        this.brandDetail = brandDetail;
    }

    public List<SellerWare> getBrandWare() {
        return brandWare;
    }

    public void setBrandWare(List<SellerWare> brandWare) {
        this.brandWare = brandWare;
    }
}
