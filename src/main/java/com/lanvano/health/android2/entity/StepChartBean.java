package com.lanvano.health.android2.entity;

/**
 * 计步Entity类
 */
public class StepChartBean {

    /**
     * One step chart entry; isChecked marks whether this entry is selected.
     */
    public String label;//显示时间
    public boolean isChecked;
    public int steps;// 总步数
    public int avgStep;// 平均步数
    public int distances;// 里程
    public int calories;// 卡路里
}
