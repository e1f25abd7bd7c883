package com.renvania.base.bean;

/**
 * Holds only song_status, which stays 0 until set.
 */
public class UserSongStatusBean {

    private int song_status;

    public int getSong_status() {
        return song_status;
    }

    public void setSong_status(int song_status) {
        this.song_status = song_status;
    }
}
