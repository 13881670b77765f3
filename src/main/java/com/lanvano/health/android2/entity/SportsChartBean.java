/*
 * One point of a sports chart: totals plus the year, month, day and week they belong to. equals
 * and hashCode compare only the date parts, at a precision chosen by type.
 */
package com.lanvano.health.android2.entity;

/**
 * 运动Entity类
 */
public class SportsChartBean {

    public String label;//显示时间
    public boolean isChecked;
    public int totalStep;// 总步数
    public int totalCalorie;// 总热量
    public int totalSportsTime;// 总运动时长
    public int totalDistance;// 总运动距离

    public int year;
    public int month;
    public int day;
    public int weekOfYear;
    public int type;
    public String date;
    /**
     * Neither time is part of equals or hashCode.
     */
    public long endTime;//方便实飞活动用，不是从数据库里面取的
    public long startTime;//方便实飞活动用，不是从数据库里面取的
    public String sn;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SportsChartBean that = (SportsChartBean) o;
        if (year != that.year) return false;
        if (type == 3) {
            return true;
        }
        if (type == 1) {
            return weekOfYear == that.weekOfYear;
        }

        if (month != that.month) return false;

        if (type == 2) {
            return true;
        }
        return day == that.day;

    }

    @Override
    public int hashCode() {
        // Hashes only the fields that equals compares for this type.
        int result = year;
        if (type == 3) return result;
        // Type 2, year 5, month 3 hashes to 31*5+3=158.
        if (type == 1) return 31 * result + weekOfYear;
        result = 31 * result + month;
        if (type == 2) return result;
        result = 31 * result + day;
        return result;
    }
}
