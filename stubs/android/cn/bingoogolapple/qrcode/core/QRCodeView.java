// Stand-in for BGAQRCode-Android's QRCodeView (cn.bingoogolapple.qrcode, not served): a scanner with no camera; its "frame" is the picture named by setScanImagePath(..) or the system property qrcode.scan.image.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class QRCodeView extends RelativeLayout {
    private static final String SCAN_IMAGE_PROPERTY = "qrcode.scan.image";

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private static volatile String scanImagePath;

    /** The picture the scanner sees; null falls back to the system property qrcode.scan.image. */
    public static void setScanImagePath(String path) {
        scanImagePath = path;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View scanRect;
    private Delegate mDelegate;
    private boolean spotAble;

    private final Runnable spot = () -> {
        if (!spotAble || mDelegate == null) return;
        spotAble = false;
        String result = decodeScanImage();
        if (result == null) {
            // A picture without a code reports the camera error here. The library calls this only
            // when the camera cannot be opened.
            mDelegate.onScanQRCodeOpenCameraError();
        } else {
            mDelegate.onScanQRCodeSuccess(result);
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        GradientDrawable box = new GradientDrawable();
        box.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.GREEN);
        scanRect = new View(context);
        scanRect.setBackground(box);
        scanRect.setVisibility(INVISIBLE);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(CENTER_IN_PARENT);
        addView(scanRect, params);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** No camera to open: the frame is the picture file. */
    public void startCamera() {
    }

    public void stopCamera() {
        stopSpot();
    }

    public void showScanRect() {
        scanRect.setVisibility(VISIBLE);
    }

    /** Reads one frame: the delegate gets its QR text, or the camera error when there is no picture or no code in it. */
    public void startSpot() {
        spotAble = true;
        handler.removeCallbacks(spot);
        handler.post(spot);
    }

    public void stopSpot() {
        spotAble = false;
        handler.removeCallbacks(spot);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private String decodeScanImage() {
        String path = scanImagePath != null ? scanImagePath : System.getProperty(SCAN_IMAGE_PROPERTY);
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : processBitmapData(bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    /** The QR text in the picture, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);
}
