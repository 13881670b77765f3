package com.lanvano.health.android2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 本地服务, IOT初始化成功后由App启动
 */
public class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
