package com.lanvano.health.android2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 24小时柱状图: 每个DataItem在它的小时上画一根柱子, 高度按最大值缩放
 */
public class BarChart extends View {

    private static final int HOURS = 24;

    public static class DataItem {
        public int hour;
        public int value;
        public int color;
    }

    private List<DataItem> mItems = new ArrayList<DataItem>();
    private int mXUnit = 6;
    private int mMaxYValue;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /**
     * x轴每隔多少小时标一次
     */
    public void setXUnit(int xUnit) {
        mXUnit = xUnit;
        invalidate();
    }

    public void setxTxtColor(int colorRes) {
        mTextPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    public void setMaxYValue(int maxYValue) {
        mMaxYValue = maxYValue;
        invalidate();
    }

    public void setData(List<DataItem> items) {
        mItems = items;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = mTextPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - textHeight;
        float slot = getWidth() / (float) HOURS;
        for (int hour = 0; hour <= HOURS && mXUnit > 0; hour += mXUnit) {
            float x = Math.min(hour * slot, getWidth() - mTextPaint.measureText(String.valueOf(hour)));
            canvas.drawText(String.valueOf(hour), x, getHeight() - mTextPaint.descent(), mTextPaint);
        }
        if (mMaxYValue <= 0) {
            return;
        }
        for (DataItem item : mItems) {
            if (item.value <= 0) {
                continue;
            }
            float top = chartHeight * (1 - Math.min(item.value, mMaxYValue) / (float) mMaxYValue);
            mPaint.setColor(item.color);
            canvas.drawRect(item.hour * slot + slot / 4, top, (item.hour + 1) * slot - slot / 4, chartHeight, mPaint);
        }
    }
}
