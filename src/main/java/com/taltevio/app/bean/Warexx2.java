/*
 * Plain holder with a seller user id, a Warexx2Produce list, and string fields for billing type,
 * company name and number, bank, tax number, buyer remark and phone.
 */
package com.taltevio.app.bean;

import java.util.List;

public class Warexx2 {
    public String sellerUserId;
    public List<Warexx2Produce> list;
    public String billType;
    public String billRise;
    public String companyName;
    public String companyNum;
    public String buyerRemark;
    public String buyPhone;
    public String openBank;
    public String taxesNum;
}
