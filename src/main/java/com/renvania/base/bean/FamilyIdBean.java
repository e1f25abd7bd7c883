/*
 * Holds the viewer's family id as a string, blank when they belong to none.
 */
package com.renvania.base.bean;

/**
 * 所在家族，未加入时为空
 */
public class FamilyIdBean {

    private String family_id;

    public String getFamily_id() {
        return family_id;
    }
}
