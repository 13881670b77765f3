/*
 * The logged-in user's profile as one shared instance. getInstance loads it lazily from Settings,
 * or fills in defaults when nothing is stored. init copies a server UserDetailBean in and
 * getUserDetailBean copies it back out. The lookup methods search deviceList and deviceSortList by
 * Bluetooth name. destory drops the shared instance, so the next getInstance loads it again.
 * Nothing in this class writes changes back to Settings.
 */
package com.lanvano.health.android2.entity;

import android.text.TextUtils;

import com.lanvano.health.android2.database.Settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserBean implements Serializable {
    /**
     * Null until the first getInstance call, and set back to null by destory.
     */
    private static UserBean userBean;

    public String userid;
    public String mobileNo;
    public String email;
    public String userName;
    public String photoUrl;
    public String height;
    public String sex;
    public String cityId;
    public String weight;
    public DeviceBean deviceBean;
    public String stepLen; // 用户的步长
    public String birthday;// 生日
    public String signature; // 签名
    public String sn; // 绑定当前的设备的sn

    public String oauthName;//第三方昵称
    public String nicknameWx;//微信昵称
    public String oauthId;//第三方用户id，向应用服务器保证唯一

    public List<DeviceBean> deviceList = new ArrayList<DeviceBean>(); // 我的设备(和服务器同步设备)
    public List<String> interestList = new ArrayList<String>(); // 我的兴趣
    public List<DeviceSortBean> deviceSortList = new ArrayList<DeviceSortBean>();

    /**
     * Tries the object stored under "key_last_login_lin_info" first. If none is stored, it builds
     * defaults: birthday "1990-01-01", height "175", weight "65", userid "0" and sex "1". The
     * default object is not stored, so each call after destory tries Settings again.
     */
    public static UserBean getInstance() {
        if (userBean == null) {
            userBean = (UserBean) Settings.bracelet().getObject("key_last_login_lin_info");
        }
        if (userBean == null) {
            userBean = new UserBean();
            userBean.birthday = "1990-01-01";// 初始化数据
            userBean.height = "175";
            userBean.weight = "65";
            userBean.userid = "0";
            userBean.sex = "1";
        }
        return userBean;
    }

    /**
     * Private, so instances come only from getInstance or from deserialization.
     */
    private UserBean() {

    }

    /**
     * 初始化UserBean
     */
    public void init(UserDetailBean userDetailBean) {
        if (userDetailBean != null) {
            userid = userDetailBean.userId;
            mobileNo = userDetailBean.mobileNo;
            email = userDetailBean.email;
            userName = userDetailBean.nickName;
            photoUrl = userDetailBean.photoId;
            height = userDetailBean.height;
            sex = userDetailBean.sex;
            cityId = userDetailBean.cityId;
            weight = userDetailBean.weight;
            stepLen = userDetailBean.stepLen;
            signature = userDetailBean.signature;
            birthday = userDetailBean.birthday;
            //////第三方登录
            oauthName = userDetailBean.oauthName;
            nicknameWx = userDetailBean.nicknameWx;
            oauthId=userDetailBean.oauthId;
            deviceList.clear();
            interestList.clear();
            deviceSortList.clear();
            if (userDetailBean.deviceList.size() > 0) {
                deviceList.addAll(userDetailBean.deviceList);
            }
            if (userDetailBean.interestList.size() > 0) {
                interestList.addAll(userDetailBean.interestList);
            }
            if (userDetailBean.deviceSortList.size()>0){
                deviceSortList.addAll(userDetailBean.deviceSortList);
            }
        }
    }

    /**
     * 转换当前userDetailBean;
     */
    public UserDetailBean getUserDetailBean() {
        UserDetailBean userDetailBean = new UserDetailBean();
        userDetailBean.userId = userid;
        userDetailBean.mobileNo = mobileNo;
        userDetailBean.nickName = userName;
        userDetailBean.email = email;
        userDetailBean.photoId = photoUrl;
        userDetailBean.height = height;
        userDetailBean.sex = sex;
        userDetailBean.cityId = cityId;
        userDetailBean.weight = weight;
        userDetailBean.stepLen = stepLen;
        userDetailBean.signature = signature;
        userDetailBean.birthday = birthday;
        userDetailBean.oauthName = oauthName;
        userDetailBean.nicknameWx = nicknameWx;
        userDetailBean.oauthId = oauthId;
        userDetailBean.deviceList.addAll(deviceList);
        userDetailBean.interestList.addAll(interestList);
        userDetailBean.deviceSortList.addAll(deviceSortList);
        return userDetailBean;
    }

    /////////////////////////////自定义方法/状态控制/////////////////////////////////////////////

    /**
     * 通过设备MAC地址 获取基本数据中绑定的 SN
     */
    public String getBandDeviceSN(String bluetoothName) {
        if (TextUtils.isEmpty(bluetoothName) || deviceList.size() == 0) {
            return "";
        }
        for (DeviceBean device : deviceList) {
            if (bluetoothName.equalsIgnoreCase(device.getMacAddress())) {
                return device.sn;
            }
        }
        return "";
    }

    /**
     * 通过设备MAC地址 获取基本数据中绑定的微信二维码
     */
    public String getBandDeviceWechatCode(String bluetoothName) {
        if (TextUtils.isEmpty(bluetoothName) || deviceList.size() == 0) {
            return "";
        }
        for (DeviceBean device : deviceList) {
            if (bluetoothName.equalsIgnoreCase(device.getMacAddress())) {
                return device.wxqrcode;
            }
        }
        return "";
    }

    /**
     * 通过蓝牙名称获取设备型号code
     */
    public String getCurBraceletCode(String bluetoothName) {
        // Looks the name up in the model list, so it works before any device is bound.
        if (TextUtils.isEmpty(bluetoothName) || deviceSortList.size() == 0) {
            return "";
        }
        // Groups are searched in list order and then models within each group, so the first match
        // across all groups decides the code.
        for (DeviceSortBean bean : deviceSortList){
            for (DeviceModelBean model : bean.list){
                if (bluetoothName.equalsIgnoreCase(model.bloothname)) {
                    return model.code;
                }
            }
        }
        return "";
    }

    /**
     * 获得手环持有者的当前手环(若有多设备,取列表中的第一个设备)
     */
    public DeviceBean getBandDevice() {
        if (deviceList.size() > 0) {
            return deviceList.get(0);
        }
        return null;
    }

    /**
     * 通过sn来移除当前设备
     */
    public void removeDevice(String sn){
        for (Iterator<DeviceBean> iterator = deviceList.iterator(); iterator.hasNext();) {
            DeviceBean deviceBean = iterator.next();
            if (deviceBean.sn.equals(sn)){
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 清掉单例数据
     */
    public void destory() {
        userBean = null;
    }

}
