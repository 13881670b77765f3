package com.lanvano.health.android2.entity;

/**
 * 运动记录实体
 */
public class SportsRecorderBean {
    /**
     * One sport session record. Every value is a string, so numbers must be parsed before
     * arithmetic.
     */
    public String sn;//String 手环sn号
    public String startTime;//String(23)        开始时间
    public String endTime;// (23)?        结束时间
    /**
     * The type codes are strings: "0" running, "1" cycling, "2" custom.
     */
    public String type;// 运动类型0：跑步，1：骑车,2:自定义
    public String step;// 步数
    public String distance;// 距离
    public String calorie;// 热量
    public String averagePace;//平均配速，单位：分钟每公里
    public String averageSpeed;//平均速率，单位：公里每小时
    public String maxSpeed;//最大速率，单位：公里每小时
    public String circle;// '圈数',
    public String minHight;//海拔最小值，单位：米
    public String maxHight;//海拔最大值，单位：米
    public String averageHight;//平均海拔，单位：米
    public String upDistance;//爬坡距离，单位：米
    public String downDistance;//下坡距离，单位：米
    public String maxHeartRate;//最大心率，单位：次/分钟
    public String averageHeartRate;//平均心率，单位：次/分钟
    public String stepPerDis;//平均步距，单位：厘米
    public String stepRate;//步频
    public String sportMinit;//定位里面的移动时间

    public String minit;//运动知识点里面的
    public String uploadStatus;//上传strava状态
    public String stravaStatus;//上传strava状态
}
