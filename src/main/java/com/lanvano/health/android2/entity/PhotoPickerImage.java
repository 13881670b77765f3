package com.lanvano.health.android2.entity;

// 选择器中的图片
public class PhotoPickerImage {
    public String path; // 路径
}
