package com.lanvano.health.android2.activity;

import android.os.Bundle;

import com.lanvano.health.android2.BaseActivity;
import com.lanvano.health.android2.R;

/**
 * 手环升级
 */
public class OtaActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_bar);
        initTitleBar(R.string.ota_update);
    }
}
