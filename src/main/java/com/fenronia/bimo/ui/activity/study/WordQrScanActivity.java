/*
 * Scans a QR code with the ZXing view and returns its text to the calling activity. The camera
 * starts in onStart with the scan frame and detection turned on, stops in onStop, and is released
 * in onDestroy. A non-empty result has every "oldhost" replaced by "newhost" and is returned under
 * "result" with RESULT_OK before the activity finishes. An empty result shows a toast and restarts
 * detection so that scanning goes on.
 */
package com.fenronia.bimo.ui.activity.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;

public class WordQrScanActivity extends BaseViewActivity implements QRCodeView.Delegate {
    private static final String TAG2 = "WordQrScanActivity";
    private QRCodeView qrCodeView;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_word_qr_scan);
        // The view is stored through its QRCodeView type, and setting this activity as delegate
        // routes scan and camera-error callbacks to the methods below.
        qrCodeView = (ZXingView) findViewById(R.id.zxingview);
        qrCodeView.setDelegate(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera, scan frame and detection start again on every onStart, so scanning resumes
        // when the user comes back to the screen.
        qrCodeView.startCamera();
        qrCodeView.showScanRect();
        qrCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop so it is released whenever the screen is
        // hidden.
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        qrCodeView.onDestroy();
        super.onDestroy();
    }

    // 想要接收到扫描结果必须实现这个代理，做自己的业务处理
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d(TAG2, "onScanQRCodeSuccess: "+result);
        if (!TextUtils.isEmpty(result)) {
            // String.replace swaps every occurrence, and a result without "oldhost" is returned
            // unchanged.
            String newContent = result.replace("oldhost", "newhost");
            Log.i("devuser", "原Url:" + newContent);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", newContent);
            intent.putExtras(bundle);
            // The caller reads the text from the "result" extra in its onActivityResult.
            this.setResult(RESULT_OK, intent);
            this.finish();
        } else {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
            // Detection is started again so a new code can be read without leaving the screen.
            qrCodeView.startSpot();
        }
    }

    // 打开相机出错时回调
    @Override
    public void onScanQRCodeOpenCameraError() {
        // On a camera error only a toast is shown, and the activity stays open with no result set.
        Toast.makeText(this, "打开相机出错", Toast.LENGTH_SHORT).show();
    }

}
