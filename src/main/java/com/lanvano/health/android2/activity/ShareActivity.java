/*
 * Builds a share image of the latest stored day's steps, calories, distance and per-record step
 * bars, then lets the user save it or send it to WeChat or QQ. onCreate creates the WeChat and QQ
 * API handles and fills the views from the LitePal database through initChart. Each save or share
 * calls getShareBitmap, which snapshots the share layout and the watermark view from their drawing
 * caches and draws the watermark onto the snapshot's bottom-right corner. WeChat gets the image in
 * memory with a 100x100 PNG thumbnail, while QQ and the save button use the PNG file written by
 * saveBitmap. The activity also listens for QQ results, and its callbacks only log them.
 */
package com.lanvano.health.android2.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.mltcode.blecorelib.utils.DebugLogger;
import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;
import com.lanvano.health.android2.database.SportsRowItem;
import com.lanvano.health.android2.utils.ContextUtil;
import com.lanvano.health.android2.utils.ToastUtils;
import com.lanvano.health.android2.view.BarChart;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ShareActivity extends BaseActivity implements View.OnClickListener, IUiListener {

    private final String TAG = ShareActivity.class.getName();

    private IWXAPI api;

    private Tencent mTencent;//qq分享
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private BarChart mChart;
    private TextView tvStep, tvCalorie, tvDistance, tvDate;
    LinearLayout mShareView;
    View watermarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setStatusBarHeight();
        // The WeChat handle is created once here and reused by every shareToWechat call.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance(QQ_APP_ID, this);
        mChart = (BarChart) findViewById(R.id.chart);
        mShareView = (LinearLayout) findViewById(R.id.rl_share);
        watermarkView = findViewById(R.id.rl);
        tvStep = (TextView) findViewById(R.id.step_tv);
        tvCalorie = (TextView) findViewById(R.id.calorie_tv);
        tvDistance = (TextView) findViewById(R.id.distance_tv);
        tvDate = (TextView) findViewById(R.id.date_tv);
        initChart();
    }


    /**
     * Returns null when there is no background; otherwise it returns a new ARGB_8888 bitmap the
     * size of the background, and neither input is changed.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        if (background == null) {
            return null;
        }

        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();

        Bitmap newmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newmap);
        cv.drawBitmap(background, 0, 0, null);
        // The foreground goes in the bottom-right corner, 10 px in from the right and bottom edges.
        // For example, a 720x1280 background with a 200x100 foreground places it at (510, 1170).
        cv.drawBitmap(foreground, bgWidth - fgWidth - 10, bgHeight - fgHeight - 10, null);
        cv.save();
        cv.restore();
        return newmap;
    }

    private String saveBitmap(Bitmap bitmap) {
        // Every save writes the same share.png at the root of external storage, so each share
        // replaces the previous image. The path is returned only when the write succeeded, and null
        // otherwise.
        String path = Environment.getExternalStorageDirectory().getPath() + "/share" + ".png";
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        // try-with-resources closes the stream even when compress or the write throws.
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // If compress returns false, nothing is returned inside the try and the method falls
            // through to null.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
                return path;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取指定View的绘图缓存位图
    private Bitmap getCacheBitmapFromView(View view) {
        // 设置是否可以进行绘图缓存
        view.setDrawingCacheEnabled(true);
        // 如果绘图缓存无法，强制构建绘图缓存
        view.buildDrawingCache(true);
        // Take the copy before turning the cache off. setDrawingCacheEnabled(false) destroys the
        // cache bitmap that getDrawingCache returned. If the view has no cache, null is returned
        // and the cache stays enabled.
        // 返回这个缓存视图
        Bitmap bitmap = view.getDrawingCache();

        // 判断为空
        if (bitmap != null) {
            // 创建视图位图的副本
            bitmap = Bitmap.createBitmap(bitmap);
            // 清除绘图缓存
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * 图像转换成字节流
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                finish();
                break;
            case R.id.iv_share_xz:
                // The toast shows either the saved file path or the save-failed message.
                String path = saveBitmap(getShareBitmap());
                ToastUtils.showShort(getApplicationContext(), path == null ? getString(R.string.save_fail) : getString(R.string.picture_save_in_path, path));
                break;
            case R.id.share_wx_session_iv:
                shareToWechat(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.share_wx_timeline_iv:
                shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.share_qq_iv:
                shareToQQ();
                break;
        }
    }

    /**
     * Walks the installed package list and compares package names exactly; returns false when the
     * list is null or has no match.
     */
    public static boolean isInstallApp(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo pI = pkgList.get(i);
                if (pI.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The share layout becomes the background and the watermark view becomes the foreground.
     */
    private Bitmap getShareBitmap() {
        Bitmap shareBitmap = getCacheBitmapFromView(mShareView);
        Bitmap watermarkBitmap = getCacheBitmapFromView(watermarkView);
        return toConformBitmap(shareBitmap, watermarkBitmap);
    }

    private void shareToWechat(final int scene) {
        if (!isInstallApp(this, "com.tencent.mm")) {
            ToastUtils.showLong(this, R.string.install_wechat);
        }
        Bitmap b = getShareBitmap();
        WXImageObject imgObj = new WXImageObject(b);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The thumbnail is a 100x100 scaled copy, encoded to PNG by bmpToByteArray, which recycles
        // that copy once encoded.
        Bitmap bmp = Bitmap.createScaledBitmap(b, 100, 100, true);
        b.recycle();
        msg.thumbData = bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The scene argument picks between a chat session and the timeline, matching the two
        // buttons in onClick.
        req.scene = scene;
        api.sendReq(req);

    }

    /**
     * Makes a transaction tag from the type plus the current millisecond count; for example, type
     * "img" at 12345 ms gives "img12345", and a null type gives just "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToQQ() {
        if (!isInstallApp(this, "com.tencent.mobileqq")) {
            ToastUtils.showLong(this, R.string.install_qq);
        }

        Bitmap bitmap = getShareBitmap();
        // QQ is given a local file path rather than bitmap bytes, so the image is written to disk
        // first and the share stops if that write fails.
        String filePath = saveBitmap(bitmap);
        if (filePath == null) {
            ToastUtils.showShort(this, R.string.save_fail);
            return;
        }

        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", getString(R.string.app_name));
        params.putInt("req_type", 5);
        params.putInt("cflag", 0);
        mTencent.shareToQQ(this, params, this);
    }

    private void initChart() {
        // With no stored rows, only calorie and distance are set to zero; step and date keep
        // whatever the layout shows.
        SportsRowItem sportsRowItem = DataSupport.findLast(SportsRowItem.class);
        if (sportsRowItem == null) {
            tvCalorie.setText(getString(R.string.calorie_kcal, "0"));
            tvDistance.setText(getString(R.string.distance_km, "0"));
            return;
        }
        tvStep.setText(String.valueOf(sportsRowItem.getStep()));

        // A date with at least three dash-separated parts fills the yyyymmdd template with the
        // first three parts in order; with fewer parts the date view is left unchanged.
        String date[] = sportsRowItem.getDate().split("-");
        if (date != null && date.length >= 3) {
            tvDate.setText(getResources().getString(R.string.yyyymmdd, date[0], date[1], date[2]));
        }

        String distanceKM = getString(R.string.distance_km, ContextUtil.getXiaoshu2String(sportsRowItem.getDistance()));
        // Calories are divided by 1000 in integer math: 2500 shows "2", and anything under 1000
        // shows "0".
        String calorie = sportsRowItem.getCalorie() < 1000 ? getString(R.string.calorie_kcal, "0") : getString(R.string.calorie_kcal, sportsRowItem.getCalorie() / 1000 + "");
        tvCalorie.setText(calorie);
        tvDistance.setText(distanceKM);

        // Loads every row that has the same date as the latest row, in the order the query returns
        // them.
        List<SportsRowItem> findSportsRowItem = DataSupport.where("date=?", sportsRowItem.getDate())
                .find(SportsRowItem.class);
        List<BarChart.DataItem> mItems = new ArrayList<>();
        int maxStep = 0;
        int step = 0;
        for (int i = 0; i < findSportsRowItem.size(); i++) {
            SportsRowItem row = findSportsRowItem.get(i);
            BarChart.DataItem dataItem = new BarChart.DataItem();
            // The hour is the timestamp divided by 60 in integer math; for example, 545 gives 9.
            dataItem.hour = row.getTimestamps() / 60;
            // Each bar is the step count minus the previous row's count, and the first row is
            // measured against 0. Cumulative counts of 100, 250 and 400 give bars of 100, 150 and
            // 150.
            dataItem.value = row.getStep() - step;
            dataItem.color = getResources().getColor(R.color.share_char_bg);
            if (maxStep < dataItem.value) {
                maxStep = dataItem.value;
            }
            mItems.add(dataItem);
            step = row.getStep();
        }
        mChart.setXUnit(12);
        mChart.setxTxtColor(R.color.share_char_bg);
        // The largest bar sets the Y maximum; it stays 0 when there are no rows or no bar is
        // positive.
        mChart.setMaxYValue(maxStep);
        mChart.setData(mItems);
    }

    @Override
    public void onComplete(Object o) {
        // All three QQ callbacks only write a debug log and leave the screen open.
        DebugLogger.d(TAG, "QQ:" + o.toString());
    }

    @Override
    public void onError(UiError uiError) {
        DebugLogger.d(TAG, "QQ errorCode:" + uiError.errorCode + "\n" + uiError.errorMessage + "\n" + uiError.errorDetail);
    }

    @Override
    public void onCancel() {
        DebugLogger.d(TAG, "QQ:cancel");
    }
}
