/*
 * One row of a mixed search result list; getItemType, required by MultiItemEntity, tells the
 * adapter which layout to use for the row. Header rows are built with the two-argument
 * constructor, while data fields have no setters, so they are filled only by mapping and the row
 * gets its type through setType.
 */
package com.renvania.base.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 搜索结果的一行：1 用户标题，2 房间标题，3 用户，4 房间
 */
public class SearchItemBean implements MultiItemEntity {

    /**
     * Transient, so a mapped row has type 0 until setType assigns one.
     */
    private transient int itemType;
    /**
     * Set only by the two-argument constructor; false otherwise.
     */
    private transient boolean isShowMore;
    private int id;
    private int user_id;
    private String name;
    private String icon;
    private int good_number;
    private int gender;
    private int age;
    private String noble_icon;
    private int label;

    public SearchItemBean() {
    }

    public SearchItemBean(int itemType, boolean isShowMore) {
        this.itemType = itemType;
        this.isShowMore = isShowMore;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setType(int type) {
        itemType = type;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getGood_number() {
        return good_number;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getNoble_icon() {
        return noble_icon;
    }

    public int getLabel() {
        return label;
    }
}
