/*
 * Robolectric tests of the share screen. They save SportsRowItem rows for one day, open the screen
 * and read its step, date, calorie and distance labels. They render the chart into a bitmap to
 * find which hourly bars are drawn. They click the save and share buttons and read the toasts, the
 * written PNG and the image path given to the Tencent object. Rows must be saved before open,
 * because the expected labels depend on them; text and click act on the screen stored by the last
 * open.
 */
package com.lanvano.health.android2.activity;

import android.graphics.*;
import android.os.*;
import android.widget.TextView;

import com.lanvano.health.android2.R;
import com.lanvano.health.android2.database.SportsRowItem;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private ShareActivity a;

    private void open() {
        a = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper lets work posted by the click run before the text of the latest toast
     * is read.
     */
    private String click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads a file straight from disk and decodes it. decodeByteArray gives null for bytes that
     * are not an image, which the QQ test checks. WechatSportsActivityTest also uses this helper.
     */
    static Bitmap png(String path) throws Exception {
        byte[] b = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /**
     * Saves one row for the fixed day with a time in minutes: 480 is 08:00 and 600 is 10:00. Each
     * row has a calorie value of 2500, and with two such rows the screen is expected to show "2
     * kcal".
     */
    private static void row(int minutes, int step, float km) {
        SportsRowItem r = new SportsRowItem();
        r.setDate("2026-12-16");
        r.setTimestamps(minutes);
        r.setStep(step);
        r.setCalorie(2500);
        r.setDistance(km);
        r.save();
    }

    @Test
    public void showsTheDayWithTheRiseOfEachRowAsABar() {
        row(480, 300, 1f);
        row(600, 750, 1.5f);
        open();
        // Steps are cumulative, so the last row's 750 is shown. The bar at hour 10 is the rise 750
        // - 300 = 450, and the bar at hour 8 is 300, the rise from zero. This gives the 300/450
        // ratio checked below.
        assertEquals("750", text(R.id.step_tv));
        assertEquals(a.getString(R.string.yyyymmdd, "2026", "12", "16"), text(R.id.date_tv));
        assertEquals("2 kcal", text(R.id.calorie_tv));
        assertEquals("1.50 km", text(R.id.distance_tv));
        android.view.View chart = a.findViewById(R.id.chart);
        Bitmap b = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(b));
        // For each hour, counts the pixels of the bar colour down the column at the middle of that
        // hour's 1/24 slice. For example, with a width of 240, hour 8 samples x = 8.5 * 240 / 24 =
        // 85.
        int[] bar = new int[24];
        String hours = "";
        for (int h = 0; h < 24; h++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel((int) ((h + .5f) * b.getWidth() / 24), y) == a.getResources().getColor(R.color.share_char_bg)) bar[h]++;
            }
            if (bar[h] > 0) hours += h + " ";
        }
        assertEquals("8 10 ", hours);
        // The pixel heights are compared as a ratio with a tolerance of 0.02, because rounding to
        // whole pixels keeps them from being exact.
        assertEquals(300 / 450f, bar[8] / (float) bar[10], .02f);
    }

    @Test
    public void withoutRowsOnlyCalorieAndDistanceAreZeroed() {
        // With no rows, steps show a bare "0" while calorie and distance show a zero with their
        // unit.
        open();
        assertEquals("0", text(R.id.step_tv));
        assertEquals("0 kcal", text(R.id.calorie_tv));
        assertEquals("0 km", text(R.id.distance_tv));
    }

    @Test
    public void saveWritesTheSharePicture() throws Exception {
        open();
        String path = Environment.getExternalStorageDirectory().getPath() + "/share.png";
        assertEquals(a.getString(R.string.picture_save_in_path, path), click(R.id.iv_share_xz));
        // The saved picture is expected to be as tall as the rl_share layout, as a capture of that
        // view would be.
        assertEquals(a.findViewById(R.id.rl_share).getHeight(), png(path).getHeight());
    }

    @Test
    public void wechatSharesAskToInstallWechat() {
        open();
        // Both WeChat buttons are checked. The toast is reset each time, so the second check
        // cannot pass on the first button's toast.
        for (int id : new int[] {R.id.share_wx_session_iv, R.id.share_wx_timeline_iv}) {
            ShadowToast.reset();
            assertEquals(a.getString(R.string.install_wechat), click(id));
        }
    }

    @Test
    public void qqGetsTheSavedPicture() throws Exception {
        open();
        click(R.id.share_qq_iv);
        // mTencent is private, so reflection reads it to get the image path the QQ share was
        // given. That path must be the saved picture and must decode as an image.
        Field f = ShareActivity.class.getDeclaredField("mTencent");
        f.setAccessible(true);
        String path = ((com.tencent.tauth.Tencent) f.get(a)).lastShare.getString("imageLocalUrl");
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/share.png", path);
        assertNotNull(png(path));
    }
}
