/*
 * A Serializable record of one of the user's devices. getMacAddress chooses the identifier that
 * UserBean compares against when it looks devices up.
 */
package com.lanvano.health.android2.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户设备表
 */
public class DeviceBean implements Serializable {


    /**
     * Fixed so that stored serialized devices stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    public String sn;// sn(系列号)
    public String androidMacAddress;// mac地址 android才使用这个Mac
    public String iosonlymark;
    public String androidonlymark;
    /**
     * 获取对应的MAC地址
     */
    public String getMacAddress() {
        String mac = "";
        if (!TextUtils.isEmpty(androidonlymark)) {
            mac = androidonlymark;
        } else {
            mac = iosonlymark;
        }
        if(TextUtils.isEmpty(mac)){

            mac = androidMacAddress;
            androidonlymark = androidMacAddress;
        }
        return mac;
    }

    public String ioMacAddress; // iomac地址  对应iphone设备的MAC地址
    public String simPhone; // 手机卡(自动登录的卡)
    public String deviceVersion; // 设备版本
    public String imei; // imei
    public String createTime; // 创建时间
    public String deviceNickName; // 设备称呼(由用户改变)
    public int lastselect; // 当前选择的设备
    public String max;//最大数量
    public String wxqrcode;//微信二维码

}
