/*
 * A theme entry holding its URL and rules, plus an isChecked flag for selection in lists.
 */
package com.lanvano.health.android2.entity;

public class ThemeBean {
    public int id;
    public String attrrule;
    public String createtime;
    public String name;
    public String remark;
    public String themeurl;
    public boolean isChecked;
}
