/*
 * Robolectric tests that the WeChat sports screen turns its EXTRA_CODE into a 350 by 350 QR code,
 * both on screen and in the PNG its save button writes under DCIM/Camera. Each bitmap is decoded
 * back with ZXing and compared to the code. A further test makes the save fail and checks that
 * save_fail is shown and no broadcast is sent. JUnit creates one instance per test method, so each
 * test gets a freshly built screen from the field.
 */
package com.lanvano.health.android2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvano.health.android2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WechatSportsActivityTest {

    private WechatSportsActivity a = Robolectric.buildActivity(WechatSportsActivity.class,
            new Intent().putExtra(WechatSportsActivity.EXTRA_CODE, "code-7")).setup().get();

    /**
     * Checks the size first and then hands the ARGB pixels to ZXing, so a bitmap that is not 350
     * px square fails before any decoding.
     */
    private static String read(Bitmap b) throws Exception {
        assertEquals("350x350", b.getWidth() + "x" + b.getHeight());
        int[] px = new int[350 * 350];
        b.getPixels(px, 0, 350, 0, 0, 350, 350);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(350, 350, px)))).getText();
    }

    @Test
    public void showsTheCodeAsA350QrCode() throws Exception {
        assertEquals("code-7", read(((BitmapDrawable) ((ImageView) a.findViewById(R.id.code_iv)).getDrawable()).getBitmap()));
    }

    @Test
    public void saveWritesTheCodeToTheCameraFolder() throws Exception {
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The test has to create the camera folder itself; mkdirs returning true also shows the
        // folder did not exist before.
        assertTrue(camera.mkdirs());
        a.findViewById(R.id.save_btn).performClick();
        assertEquals("code-7", read(ShareActivityTest.png(camera + "/wechatSport.png")));
    }

    @Test
    public void aFailedSaveIsReportedAndNothingFollows() {
        // Creating wechatSport.png as a directory, with a child x, makes writing a file at that
        // path fail.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/wechatSport.png/x").mkdirs());
        a.findViewById(R.id.save_btn).performClick();
        assertEquals(a.getString(R.string.save_fail), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After the failed save, no broadcast intent may have been sent.
        assertTrue(Shadows.shadowOf(a).getBroadcastIntents().isEmpty());
    }
}
