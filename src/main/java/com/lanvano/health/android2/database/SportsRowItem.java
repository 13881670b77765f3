package com.lanvano.health.android2.database;

import org.litepal.crud.DataSupport;

/**
 * 运动数据: 当天累计步数, 热量(卡), 距离(公里), 当天的分钟数
 */
public class SportsRowItem extends DataSupport {
    private String date;// yyyy-MM-dd
    private int step;
    private int calorie;
    private float distance;
    private int timestamps;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getTimestamps() {
        return timestamps;
    }

    public void setTimestamps(int timestamps) {
        this.timestamps = timestamps;
    }
}
