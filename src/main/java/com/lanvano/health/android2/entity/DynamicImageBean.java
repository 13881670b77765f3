package com.lanvano.health.android2.entity;

/**
 * One picture tracked by its local, compressed and remote paths plus upload state.
 */
public class DynamicImageBean {
    public String localPath;// 本地图片路径
    public String localTmpPath;// 本地压缩后的图片路径
    public String url;// 网络图片路径
    public String type; // 图片类型,排序0-2和圈子等同
    public boolean state;// 是否已经上传
}
