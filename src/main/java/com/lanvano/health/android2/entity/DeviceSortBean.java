/*
 * Groups device models under one band type. The model list starts empty so that callers can
 * iterate it straight away.
 */
package com.lanvano.health.android2.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceSortBean implements Serializable {
    public int id;// Integer(11) 手环型号ID
    public String name;// String(16) 手环名称
    public String icon;// sring(512) 手环图标路径
    public List<DeviceModelBean> list = new ArrayList<DeviceModelBean>();
}
