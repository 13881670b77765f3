/*
 * The request body for the version query. The constructor stores the app's version name, reduced
 * to exactly four digits, and the package name. toString serializes the object with Gson as a
 * one-element JSON array.
 */
package com.lanvano.health.android2.entity;

import android.content.Context;
import android.text.TextUtils;

import com.lanvano.health.android2.utils.ContextUtil;
import com.s1.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 版本信息列表请求类
 */
public class CurtVersionListBean {

    public CurtVersionListBean(Context context, String packname) {
        this.version = ContextUtil.getAppVersionName(context);
        this.apppackname = context.getPackageName();
        // A null or empty version name is left as it is and skips normalization.
        if (!TextUtils.isEmpty(this.version)) {
            // Version参数为4位的非"."数字，不足4位用"0"填满
            this.version = this.version.replace(".", "");
            StringBuilder result = new StringBuilder();
            // Keeps the first four digits and pads the rest with zeros. "2.1.3" becomes "213" and
            // then "2130". "1.10.25" becomes "11025" and then "1102".
            for (int i = 0; i < 4 ; ++i) {
                if ( i < this.version.length() ) {
                    result.append( this.version.charAt(i) );
                } else {
                    result.append( "0" );
                }
            }
            this.version = result.toString();
        }
    }

	protected String version;// 当前应用版本号,版本号（至少4位，不足4位需用0将缺失的数值补齐）
	protected String apppackname;// 应用唯一名称,应用包名

	
    @Override
    public String toString() {
    	// The object is wrapped in a list, so the output is an array holding one object with the
    	// version and apppackname fields.
    	List<CurtVersionListBean> list = new ArrayList<CurtVersionListBean>();
    	list.add(this);
        Gson gson = new Gson();
        return gson.toJson(list);
    }

}
