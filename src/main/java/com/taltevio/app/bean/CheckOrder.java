/*
 * Serializable order-check record: seller, price and invoice fields as strings, four
 * UserCouponList lists and a list of Produce line items. Everything is public, and the class holds
 * no logic.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.List;

public class CheckOrder implements Serializable {
    public String sumFee;
    public String sellerName;
    public String nonUsePrice;
    public String sellerUserId;
    public String fullActivitys;
    public String sellerWareTotalPrice;
    /**
     * billType and billRise start as "1" and "0"; every other field of CheckOrder starts null.
     */
    public String billType = "1";
    public String billRise = "0";
    public String taxesNum;
    public String companyName;
    public String openBank;
    public String companyNum;
    public String buyPhone;
    public String buyerRemark;
    public String noRebateTotal;

    public List<UserCouponList> userCoupon;
    public List<UserCouponList> platformCoupon;
    public List<UserCouponList> shopuserCoupon;
    public List<UserCouponList> shopplatformCoupon;
    public List<Produce> list;

    /**
     * Produce is a non-static inner class, so each instance holds a hidden reference to a
     * CheckOrder, is created as order.new Produce(), and serializes that enclosing CheckOrder
     * along with itself.
     */
    public class Produce implements Serializable {
        public String cartId;
        public String fee;
        public String miniPic;
        public String name;
        public String num;
        public String specification;
        public String price;
        public String sellerWareStatus;
        public String memberPrice; //会员价格
        public String discountPrice;//折扣价格
        public String sellerWareId;
        public String taste;
        public String tasteId;
        public String isUseCoupons;//是否使用优惠券
        public String tastePic;
        public String unit;
        /**
         * The primitive fields read false or 0 when never set, so a missing value cannot be told
         * apart from a real zero.
         */
        public boolean noRebateSellerWare;
        public int status;
        public int virtualQty;
        public int skuId;
        public int startNum;//商品的起订量

    }
}
