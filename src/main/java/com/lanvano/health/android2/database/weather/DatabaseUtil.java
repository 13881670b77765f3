/*
 * Copies the weather city database from the app's assets into the app's database directory, so
 * that it exists before anything opens it. The copy is written to a temporary file and renamed to
 * the real name only after the whole file has been written.
 */
package com.lanvano.health.android2.database.weather;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseUtil {
    public static void packDataBase(final Context context) {
        // The folder comes from the system's database path for this file name; the trailing slash
        // lets the lines below build paths by appending names.
        final String DB_PATH = context.getDatabasePath("weather_city.db").getParent()
                + "/";

        final File sqliteFile = new File(DB_PATH + "weather_city.db");
        // The real file appears only after the rename, so it exists only when a full copy has
        // finished. Once it exists, later calls do nothing.
        if (sqliteFile.exists()) {
            return;
        }
        // The copy runs on its own thread, so this method returns before the file exists. A caller
        // that opens the database straight after the first call can run before the copy is done.
        new Thread() {
            public void run() {
                File dir = new File(DB_PATH);
                if (!dir.exists())
                    dir.mkdir();
                // The copy goes to a temporary file that takes the real name only once complete,
                // so a failed copy is redone on the next call.
                File part = new File(DB_PATH + "weather_city.db.part");
                try (InputStream is = context.getAssets().open("weather_city.db");
                     OutputStream os = new FileOutputStream(part)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the asset, which ends the loop.
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                    // 关闭文件流
                    os.flush();
                    os.close();
                    part.renameTo(sqliteFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
