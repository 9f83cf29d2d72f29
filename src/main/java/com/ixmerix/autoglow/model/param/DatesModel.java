/*
 * Holds one date split into display strings (full date, day, day number, month) plus a selected
 * flag. Unlike the other classes in this package it is not Serializable, so it cannot be put into
 * an Intent as Serializable.
 */
package com.ixmerix.autoglow.model.param;

public class DatesModel {

    private String date;
    private String day;
    private String date_no;
    private String month;
    /**
     * Has a setter but no getter and starts false.
     */
    private boolean selected;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate_no() {
        return date_no;
    }

    public void setDate_no(String date_no) {
        this.date_no = date_no;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
