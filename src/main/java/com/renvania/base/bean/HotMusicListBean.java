/*
 * Song list for hot tracks and search results; it starts empty, and setList swaps in a new list
 * object, so references taken earlier from getList keep pointing at the old list.
 */
package com.renvania.base.bean;

import java.util.ArrayList;

/**
 * 热门歌曲与搜索结果
 */
public class HotMusicListBean {

    private ArrayList<MusicModel> list = new ArrayList<>();

    public ArrayList<MusicModel> getList() {
        return list;
    }

    public void setList(ArrayList<MusicModel> list) {
        this.list = list;
    }
}
