package com.lanvano.health.android2.database.weather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开由DatabaseUtil拷贝出来的weather_city.db
 */
public class WeatherDataHelper extends SQLiteOpenHelper {

    public WeatherDataHelper(Context context) {
        super(context, "weather_city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
