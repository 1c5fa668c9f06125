package com.fenronia.bimo.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norvino.easy_pay.impl.WeixinPayer;

/**
 * WeChat's answer to a payment: WeChat opens this screen (the SDK's fixed name, "<package>.wxapi.WXPayEntryActivity"),
 * which hands the answer to WeixinPayer and closes.
 */
public class WXPayEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeixinPayer.handleIntent(this, getIntent());
        // Finished at once, so no empty screen stays over the app after WeChat returns.
        finish();
    }
}
