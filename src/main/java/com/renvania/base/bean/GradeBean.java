/*
 * Level progress as three ints: current grade, value earned and value still needed; e.g. total 900
 * with suffer 100 puts the next level at 1000.
 */
package com.renvania.base.bean;

/**
 * 魅力、财富等级：grade 当前等级，total 已得值，suffer 距下一级还需
 */
public class GradeBean {

    private int grade;
    private int total;
    private int suffer;

    public int getGrade() {
        return grade;
    }

    public int getTotal() {
        return total;
    }

    public int getSuffer() {
        return suffer;
    }
}
