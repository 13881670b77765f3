package com.lanvano.health.android2.entity;

/**
 * 睡眠Entity类
 */
public class SleepChartBean {

    /**
     * One sleep chart entry; checked marks whether this entry is selected.
     */
    public String label;//显示时间
    public boolean checked;

    public int deepSleep;// 深睡时间
    public int lightSleep;// 轻睡时间
    public int wakeSleep;// 清醒时间
    public int inSleepTime;// 入睡时间
    public int outSleepTime;// 小时
    public int daySleep;//中午小睡
}
