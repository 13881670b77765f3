/*
 * Turns a code string from the intent into a 350 by 350 QR image and shows it. generateBitmap
 * encodes the text as UTF-8 and paints each module black or white into a pixel array. The result
 * is kept in a field so that the save button can reuse it. On a save click, saveBitmap writes the
 * image as a PNG under the camera folder of external storage, adds it to the media store and asks
 * the media scanner to index it. Only after a successful save is the other app opened, and only
 * when ContextUtil reports it as installed.
 */
package com.lanvano.health.android2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.utils.ContextUtil;
import com.lanvano.health.android2.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WechatSportsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Intent extra key that holds the text to encode.
     */
    public static final String EXTRA_CODE = "extra_code";
    /**
     * Null when encoding failed, and onClick checks for that before saving.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sports);
        initTitleBar(R.string.wechat_sports);
        String code = getIntent().getStringExtra(EXTRA_CODE);
        ImageView codeIv = (ImageView) findViewById(R.id.code_iv);
        bitmap = generateBitmap(code, 350, 350);
        codeIv.setImageBitmap(bitmap);
    }

    /**
     * 根据文本生成二维码图片
     */
    private Bitmap generateBitmap(String str, int w, int h) {
        QRCodeWriter writer = new QRCodeWriter();
        try {
            // 需要引入core包
            Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 要转换的地址或字符串,可以是中文
            BitMatrix matrix = writer.encode(str, BarcodeFormat.QR_CODE, w, h, hints);

            // 二维矩阵转为一维像素数组
            int[] pixels = new int[w * h];

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row. For w = 350, the module at x=2, y=1 lands
                        // at 1*350+2 = 352.
                        pixels[y * w + x] = 0;
                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }
                }
            }

            // RGB_565 has no alpha channel, so the 0 pixels show as black rather than transparent.
            return Bitmap.createBitmap(pixels, 0, w, w, h,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, in which case the screen shows no image and the
        // save button does nothing.
        return null;
    }


    private boolean saveBitmap(Bitmap bitmap, String filename) {
        // 首先保存图片
        String path = Environment.getExternalStorageDirectory().getPath();
        // The fixed file name means each save replaces the previous file, which is why an existing
        // one is deleted first.
        File imageFile = new File(path+"/DCIM/Camera/"+filename); //将要保存图片的路径
        if (imageFile.exists()) {
            imageFile.delete();
        }
        boolean success = false;
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The image is inserted into the gallery only after compress reports success. The
            // stream is closed either way.
            if (success) {
                fos.flush();
                fos.close();
                //把文件插入到系统图库
                try {
                    // A failure to insert into the media store is only logged and leaves success
                    // as it is.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            imageFile.getAbsolutePath(), filename, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An I/O error while flushing or closing marks the save as failed even if compress
            // succeeded.
            success = false;
            e.printStackTrace();
        }

        // 最后通知图库更新
        if (success) {
            // The scan request names the same path that was written, so the gallery can pick up
            // the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path+"/DCIM/Camera/"+filename)));
        }
        return success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_btn:
                // Only a successfully generated code is saved. The other app is opened only when
                // the save worked and it is reported as installed.
                if (bitmap != null) {
                    if (!saveBitmap(bitmap, "wechatSport.png")) {
                        ToastUtils.showShort(this, R.string.save_fail);
                    } else if (ContextUtil.isWechatAvilible(this)) {
                        ContextUtil.openWechat(this);
                    }
                }
                break;
        }
    }
}
