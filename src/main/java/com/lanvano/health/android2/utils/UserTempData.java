package com.lanvano.health.android2.utils;

import android.content.Context;

import com.lanvano.health.android2.entity.UserDetailBean;
import com.s1.google.gson.Gson;

/**
 * 在本机缓存当前用户的详细信息
 */
public class UserTempData {

    public static void cacheUserBean(Context context, UserDetailBean bean) {
        context.getSharedPreferences("user_temp_data", Context.MODE_PRIVATE).edit()
                .putString("user_detail", new Gson().toJson(bean)).apply();
    }
}
