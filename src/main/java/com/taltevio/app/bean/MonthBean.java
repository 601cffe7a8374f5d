/*
 * Response for one month's commission summary: income and totals as text, the year and month it
 * covers, and the list of rebate rows.
 */
package com.taltevio.app.bean;

import com.taltevio.app.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度返利（queryRateCommissionsByMonth）
 */
public class MonthBean extends BaseBean {
    /**
     * Amounts are strings, so no arithmetic happens here; callers must parse them, and totals are
     * not recomputed from rows.
     */
    private String income;
    private String totalAmount;
    private String totalCommission;
    /**
     * year and month are ints, so an absent value reads as 0 rather than null.
     */
    private int year;
    private int month;
    /**
     * Starts empty so callers can iterate without a null check; setRows replaces the list
     * reference rather than copying it.
     */
    private List<MonthRebateBean> rows = new ArrayList<>();

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(String totalCommission) {
        this.totalCommission = totalCommission;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<MonthRebateBean> getRows() {
        return rows;
    }

    public void setRows(List<MonthRebateBean> rows) {
        this.rows = rows;
    }
}
