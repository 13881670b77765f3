/*
 * Starts a local AppServer, then builds every activity listed in the package info through setup,
 * giving each one an Intent with the extras some screens read. It walks each decor view and prints
 * the visible, non-empty texts next to the activity class name. The server is stopped in finally,
 * even when a screen throws while it is being created.
 */
package com.lanvano.health.android2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvano.health.android2.activity.WechatSportsActivity;
import com.lanvano.health.server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: `mvn test -Dtest=Launch` runs the app in Robolectric with the server stand-in and
 * opens every screen of the manifest, printing its title and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AppServer server = Server.start();
        try {
            App app = App.getAPP();
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_ACTIVITIES).activities) {
                // The same extras go to every screen, so each screen that reads EXTRA_CODE, title
                // or content gets a value.
                Intent intent = new Intent(app, Class.forName(info.name))
                        .putExtra(WechatSportsActivity.EXTRA_CODE, "wechat-sports-code")
                        .putExtra("title", "Help")
                        .putExtra("content", "<html><body>Help</body></html>");
                Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent)
                        .setup().get();
                StringBuilder texts = new StringBuilder();
                collect(activity.getWindow().getDecorView(), texts);
                System.out.println("== " + info.name + ":" + texts);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * A depth-first walk that appends " [text]" for each visible TextView with text; Button and
     * other TextView subclasses count too. Visibility is checked only on the TextView itself, so
     * children of a hidden ViewGroup are still visited.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
