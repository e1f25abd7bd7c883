/*
 * Read-only source and target seat numbers of one move, exposed as getFromType and getToType.
 */
package com.renvania.base.bean;

/**
 * 相亲房的一次换麦：从 from_type 号麦换到 to_type 号麦
 */
public class SwitchUser {

    private int from_type;
    private int to_type;

    public int getFromType() {
        return from_type;
    }

    public int getToType() {
        return to_type;
    }
}
