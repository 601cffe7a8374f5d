/*
 * Describes one activity with its id, type, title, content, image and a rule listing its
 * conditions; both it and its nested Rule are Serializable so the pair can be written together.
 */
package com.taltevio.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动（购物车活动、品牌活动）
 */
public class SkuActVo implements Serializable {
    /**
     * activityImg is public with no accessor.
     */
    public String activityImg;
    private String activityId;
    /**
     * activityType is an int defaulting to 0 when absent; this class assigns no meaning to its
     * values.
     */
    private int activityType;
    private String activityTitle;
    private String activityContent;
    /**
     * rule is null until set, so getRule().getRuleConditions() throws when no rule was supplied.
     */
    private Rule rule;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * 活动规则
     */
    public static class Rule implements Serializable {
        /**
         * Starts empty so callers can loop over conditions without a null check once a Rule
         * exists.
         */
        private List<RuleConditionInfoVo> ruleConditions = new ArrayList<>();

        public List<RuleConditionInfoVo> getRuleConditions() {
            return ruleConditions;
        }

        public void setRuleConditions(List<RuleConditionInfoVo> ruleConditions) {
            this.ruleConditions = ruleConditions;
        }
    }
}
