/*
 * Holds one condition of an activity rule: the activity and rule ids, a conditions value, a
 * discount price, a priority, its own id and a type string, each through a plain getter and
 * setter.
 */
package com.taltevio.app.bean;

import java.io.Serializable;

public class RuleConditionInfoVo implements Serializable {
	private String activityId;
	/**
	 * Primitive ints default to 0 when never set, so a 0 here cannot be told apart from an absent
	 * value.
	 */
	private int activiyRuleId;
	private int conditions;
	/**
	 * A double, so decimal amounts are binary approximations; adding several discounts can be off
	 * in the last digits.
	 */
	private double discountPrice;
	/**
	 * Stored as given; nothing in this class sorts or compares conditions by priority.
	 */
	private int priority;
	private int ruleConditionId;
	private String type;
	
	
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public int getActiviyRuleId() {
		return activiyRuleId;
	}
	public void setActiviyRuleId(int activiyRuleId) {
		this.activiyRuleId = activiyRuleId;
	}
	public int getConditions() {
		return conditions;
	}
	public void setConditions(int conditions) {
		this.conditions = conditions;
	}
	public double getDiscountPrice() {
		return discountPrice;
	}
	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public int getRuleConditionId() {
		return ruleConditionId;
	}
	public void setRuleConditionId(int ruleConditionId) {
		this.ruleConditionId = ruleConditionId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
