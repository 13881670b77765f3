package com.lanvano.health.android2.network;

import android.os.Handler;
import android.os.Looper;

import com.lanvano.health.android2.App;
import com.lanvano.health.android2.R;
import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口: 表单POST到 server_url + 接口名, 返回的JSON字符串在主线程交给回调
 */
public class NetWorkManager {

    private static NetWorkManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NetWorkManager getInstance() {
        if (instance == null) {
            instance = new NetWorkManager();
        }
        return instance;
    }

    /**
     * 手环固件最新版本
     */
    public void queryNewVersion(String packtype, String appPackName, String firmwareCode, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packtype", packtype);
        params.put("appPackName", appPackName);
        params.put("firmwareCode", firmwareCode);
        post("queryNewVersion", params, callback);
    }

    /**
     * 手环UI包最新版本
     */
    public void queryMaxVersionCommon(String packtype, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("packtype", packtype);
        post("queryMaxVersionCommon", params, callback);
    }

    public void getUserInfo(Map<String, String> params, RequestCallback callback) {
        post("getUserInfo", params, callback);
    }

    public void bindDevice(String userId, String mac, String name, String code, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("mac", mac);
        params.put("name", name);
        params.put("code", code);
        post("bindDevice", params, callback);
    }

    public void regUser(Map<String, String> params, RequestCallback callback) {
        post("regUser", params, callback);
    }

    public void updPassword(Map<String, String> params, RequestCallback callback) {
        post("updPassword", params, callback);
    }

    public void updatePassword(Map<String, String> params, RequestCallback callback) {
        post("updatePassword", params, callback);
    }

    /**
     * 应用最新版本, versionList为CurtVersionListBean的JSON
     */
    public void queryAppVersion(String versionList, RequestCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("versionList", versionList);
        post("queryAppVersion", params, callback);
    }

    private void post(String api, Map<String, String> params, final RequestCallback callback) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(App.getAPP().getString(R.string.server_url) + api)
                .post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(callback, new ServerError(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final String body = response.body().string();
                if (response.code() != 200) {
                    fail(callback, new ServerError(response.code(), body));
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    private void fail(final RequestCallback callback, final ServerError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(error);
            }
        });
    }
}
