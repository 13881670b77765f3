/*
 * The server's form of a user's profile, copied into UserBean by init and produced by
 * getUserDetailBean. nickName maps to userName and photoId to photoUrl. Neither method reads or
 * writes sn. The lists start empty because init calls size on them and getUserDetailBean adds to
 * them.
 */
package com.lanvano.health.android2.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 获取用户详细信息对象
 */
public class UserDetailBean {
    public String userId;
    public String mobileNo;
    public String email;
    public String nickName;
    public String photoId;
    public String height;
    public String sex;
    public String weight;
    public String cityId;
    public String stepLen; // 用户的步长
    public String sn;  //绑定当前的设备的sn
    public String birthday;// 生日
    public String signature; // 签名

    public String oauthName;//第三方昵称
    public String nicknameWx;//微信昵称
    public String oauthId;//第三方用户id，向应用服务器保证唯一

    public List<String> interestList = new ArrayList<String>(); // 我的兴趣
    public List<DeviceBean> deviceList = new ArrayList<DeviceBean>(); // 我的设备
    public List<DeviceSortBean> deviceSortList = new ArrayList<DeviceSortBean>();

}
