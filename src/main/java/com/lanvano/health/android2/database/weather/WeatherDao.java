/*
 * Reads the country and city lists from the weather city SQLite database through
 * WeatherDataHelper. Every query follows the same steps: it opens a readable database, runs one
 * query, turns each row into a CountryBean, and closes the database in a finally block. Exceptions
 * are printed, and the method then returns the rows read so far, which can be an empty list. The
 * lists come back as new ArrayLists and are never null.
 */
package com.lanvano.health.android2.database.weather;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lanvano.health.android2.entity.CountryBean;

import java.util.ArrayList;
import java.util.List;

public class WeatherDao {

    /**
     * Created once per DAO instance, and used by every query to open the database.
     */
    private WeatherDataHelper helper;
    /**
     * Holds the handle opened by the latest query. Each query closes it in its finally block.
     */
    private SQLiteDatabase db = null;

    public WeatherDao(Context context) {
        helper = new WeatherDataHelper(context);
    }


    /**
     * 查询国家列表，排除 countryid 为 4,6,8,21,33,59,180 的记录
     */
    public List<CountryBean> getCountryList() {
        List<CountryBean> list = new ArrayList<CountryBean>();
        CountryBean bean;
        try {
            db = helper.getReadableDatabase();
            // Row order is whatever SQLite returns, because there is no ORDER BY.
            String sql = "select * from Country where  "
                    + "countryid not in (4,6,8,21,33,59,180)";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bean = new CountryBean();
                    // Country rows store their key in countryid, and they supply enfirst and
                    // continent directly. City rows, below, derive these.
                    bean.id = cursor.getInt(cursor.getColumnIndex("countryid"));
                    bean.namech = cursor.getString(cursor.getColumnIndex("namech"));
                    bean.nameen = cursor.getString(cursor.getColumnIndex("nameen"));
                    bean.enfirst = cursor.getString(cursor.getColumnIndex("enfirst"));
                    bean.continent = cursor.getInt(cursor.getColumnIndex("continent"));
                    list.add(bean);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The handle is closed whether the query succeeded or threw.
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 根据国家id查询城市列表
     */
    public List<CountryBean> getCityList(int countryId) {
        List<CountryBean> list = new ArrayList<CountryBean>();
        CountryBean bean;
        try {
            db = helper.getReadableDatabase();
            // countryId is an int, so the concatenation always produces a numeric literal such as
            // countryid=12.
            String sql = "select * from City where countryid=" + countryId;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bean = new CountryBean();
                    // City rows use the id column. enfirst is the first character of nameen, so
                    // "Beijing" gives "B". An empty or null nameen leaves enfirst null, and
                    // continent stays 0.
                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.namech = cursor.getString(cursor.getColumnIndex("namech"));
                    bean.nameen = cursor.getString(cursor.getColumnIndex("nameen"));
                    if (!TextUtils.isEmpty(bean.nameen)) {
                        bean.enfirst = bean.nameen.substring(0, 1);
                    }
                    list.add(bean);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 按指定字段模糊查询城市列表
     */
    public List<CountryBean> getCityList(String fieldName, String param) {
        List<CountryBean> list = new ArrayList<CountryBean>();
        CountryBean bean;
        try {
            db = helper.getReadableDatabase();
            // fieldName becomes a column name in the SQL text, and param is bound as the LIKE
            // argument. The same countryid exclusion list as getCountryList is applied to cities.
            String sql = "select * from City where " + fieldName + " like ?  and countryid not in (4,6,8,21,33,59,180)";
            // The % signs on both sides match param anywhere in the field, so "ang" matches
            // "Shanghai".
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + param + "%"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    bean = new CountryBean();
                    bean.id = cursor.getInt(cursor.getColumnIndex("id"));
                    bean.namech = cursor.getString(cursor.getColumnIndex("namech"));
                    bean.nameen = cursor.getString(cursor.getColumnIndex("nameen"));
                    if (!TextUtils.isEmpty(bean.nameen)) {
                        bean.enfirst = bean.nameen.substring(0, 1);
                    }
                    list.add(bean);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return list;
    }
}
