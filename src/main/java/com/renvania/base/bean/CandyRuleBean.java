/*
 * Holds the rule text as one string with only a getter.
 */
package com.renvania.base.bean;

/**
 * 抢糖规则
 */
public class CandyRuleBean {
    private String rule;

    public String getRule() {
        return rule;
    }
}
