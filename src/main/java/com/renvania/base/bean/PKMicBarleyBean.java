/*
 * Wraps one int mic status, which stays 0 until set.
 */
package com.renvania.base.bean;

public class PKMicBarleyBean {

    private int mic_status;

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }
}
