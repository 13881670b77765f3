/*
 * A folder entry for the image picker: its name, path, cover image and contained images.
 */
package com.lanvano.health.android2.entity;

import android.text.TextUtils;

import java.util.List;

// 选择器图片列表文件夹
public class PhotoPickerFolder {
    public String name; // 名称
    public String path; // 路径
    public PhotoPickerImage cover; // 封面
    public List<PhotoPickerImage> images; // 图片
    @Override
    public boolean equals(Object obj) {
        try {
            PhotoPickerFolder f = (PhotoPickerFolder) obj;
            // Equality uses only path, and TextUtils.equals treats two null paths as equal.
            // hashCode also returns 0 for a null path, so two entries with the same path count as
            // one in hashed sets.
            return TextUtils.equals(f.path, this.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

}
