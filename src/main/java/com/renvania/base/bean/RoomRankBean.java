/*
 * Read-only total and RankBean list for a room ranking.
 */
package com.renvania.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间的魅力榜或贡献榜：总值与榜上的人，值大的在前
 */
public class RoomRankBean {
    private int total;
    /**
     * Starts empty, so getList is non-null unless reflection overwrites it.
     */
    private List<RankBean> list = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public List<RankBean> getList() {
        return list;
    }
}
