package com.renvania.base.bean;

/**
 * 魅力、财富等级
 */
public class GradeBean {

    private int grade;

    public int getGrade() {
        return grade;
    }
}
