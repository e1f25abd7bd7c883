/*
 * Mutable song entry in which every field has a setter, so status can be changed locally without
 * fetching the entry again.
 */
package com.renvania.base.bean;

/**
 * 可点的歌：status 1 可点，其他已点
 */
public class MusicModel {

    private String name;
    private String singer;
    private int status;
    private String song_code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int; only 1 means available, so every other value, 0 included, counts as already
     * chosen.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getSong_code() {
        return song_code;
    }

    public void setSong_code(String song_code) {
        this.song_code = song_code;
    }
}
