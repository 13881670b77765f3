/*
 * Describes one device model. UserBean.getCurBraceletCode matches bloothname case-insensitively
 * and returns the model's code.
 */
package com.lanvano.health.android2.entity;

import java.io.Serializable;

/**
 * 设备类型实体类
 */
public class DeviceModelBean implements Serializable {
    public int id;
    public String bloothname;
    public String code;
    public String icon;
    /** 微信版本号 **/
    public String suportwechatversion;
    /** 设备默认名称 **/
    public String typename;
    /** 蓝牙服务UUID **/
    public String uuid;
}
