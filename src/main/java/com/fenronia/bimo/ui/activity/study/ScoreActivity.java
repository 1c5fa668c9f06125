/*
 * Shows the score from PhotoScoreFragment_v3 with a tip chosen by score band, saves the attempt to
 * the server, and lets the user share a screenshot. initParams reads the four extras and turns the
 * PNG bytes into a base64 JPEG string. initViews and initData fill the views, and initListeners
 * wires the buttons and then calls uploadScore. Sharing captures the window's decor view at a
 * quarter of its size and passes it to ShareUtils with this activity as listener. Activity results
 * and saved state are forwarded to UMShareAPI.
 */
package com.fenronia.bimo.ui.activity.study;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.util.UserSession;
import com.bumptech.glide.Glide;
import com.norvino.permission.PermissionDenied;
import com.norvino.permission.PermissionGranted;
import com.norvino.permission.PermissionRequest;
import com.norvino.umeng_share.ShareUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.Map;

public class ScoreActivity extends BaseViewActivity implements View.OnClickListener, UMShareListener, ShareBoardlistener {

    View shareButton;
    TextView scoreTextView;
    View backButton;
    TextView tipTextView;
    String scoreText;
    String wordText;
    private ImageView photoImageView;
    private String originImgUrl;
    private final int shareMode = 0;

    @Override
    public void initParams() {
        // These keys match the ones PhotoScoreFragment_v3 puts into the bundle.
        scoreText = getIntent().getExtras().getString("value");
        byte[] pngBytes = getIntent().getExtras().getByteArray("bitmap");
        // The 50 by 50 PNG is decoded and re-encoded as base64 JPEG text, which uploadScore sends
        // as the "picture" field.
        encodedPicture = ImageUtils.bitmapToBase64Jpeg(BitmapFactory.decodeByteArray(pngBytes, 0, pngBytes.length));
        wordText = getIntent().getExtras().getString("word");
        originImgUrl = getIntent().getExtras().getString("originImgUrl");
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_score);
        setTitleText(wordText);
        shareButton = findViewById(R.id.btn_share_view);
        scoreTextView = (TextView) findViewById(R.id.text_score_view);
        // This view has the id btn_score_view, and onClick closes the activity when it is tapped.
        backButton = findViewById(R.id.btn_score_view);
        tipTextView = (TextView) findViewById(R.id.text_tip_view);
        photoImageView = (ImageView) findViewById(R.id.photo_img);

    }

    @Override
    public void initData() {
        Glide.with(this).load(originImgUrl).into(photoImageView);
        scoreTextView.setText(scoreText);
        // The score must be numeric text; Double.valueOf throws on anything else, including null.
        double score = Double.valueOf(scoreText);
        // The bands are below 60, 60 up to 70, 70 up to 80, 80 up to 90, and 90 to 100 inclusive;
        // for example 85 gets the fourth tip, and any score above 100 gets an empty tip.
        if (score < 60) {
            tipTextView.setText("不忍直视啊，还需要多多练习啊！");
        } else if (score >= 60 && score < 70) {
            tipTextView.setText("努力吧，少年，你离得优秀只差练习了！");
        } else if (score >= 70 && score < 80) {
            tipTextView.setText("已经不错了，继续努力啊！");
        } else if (score >= 80 && score < 90) {
            tipTextView.setText("已经很好了，继续保持哦！");
        } else if (score >= 90 && score <= 100) {
            tipTextView.setText("哇塞，你好厉害啊，你离书法大家越来越近啦！");
        } else {
            tipTextView.setText("");
        }
    }

    @Override
    public void initListeners() {
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The record is uploaded each time initListeners runs.
        uploadScore();
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitleshare;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI needs the activity result to finish a share that went through another app.
        super.onActivityResult(requestCode, resultCode, data);
        /** ------友盟分享相关 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionRequest dispatches the result to the methods annotated with the matching
        // request code.
        PermissionRequest.handleResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_score_view:
                finish();
                break;
            case R.id.btn_share_view:
                share();
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap and scales it to a quarter of each side;
     * for example a 1080 by 1920 window becomes 270 by 480.
     */
    public Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        return ImageUtils.scaleBitmap(bitmap, bitmap.getWidth() / 4, bitmap.getHeight() / 4);
    }

    /**
     * Base64 JPEG of the photo, set in initParams; it stays empty if that step never ran.
     */
    String encodedPicture = "";

    /**
     * Sends the user id, the session user's word id, the encoded photo and the score text as form
     * fields; on success the returned score is only logged.
     */
    private void uploadScore() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_id", UserSession.getInstance().getUserInfo(this).getUser_id());
        paramsMap.put("word_id", UserSession.getInstance().getUser().getId());
        paramsMap.put("picture", encodedPicture);
        paramsMap.put("score", scoreText);

        PresenterCache.getInstance().getFileApi(ScoreActivity.class).addWriteRecord(paramsMap,
                new BaseApiObserver<DetailInfo>() {
                    @Override
                    public void onSuccess(DetailInfo data) {
                        Log.i("ss", data.getScore());
                    }
                });
    }

    /**
     * From API 23 on, share runs only after the storage permission request succeeds, through
     * onSharePermissionGranted; older versions share directly.
     */
    private void shareWithPermissionCheck() {
        // 6.0以上的系统的权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        } else {
            share();
        }
    }

    /**
     * Each call captures the screen as it is now, so the share image shows the current score and
     * tip.
     */
    private void share() {
        ShareUtils.shareImage(
                ScoreActivity.this,
                "share",
                "",
                "",
                captureView(getWindow().getDecorView()),
               1,
                this,this, createShareBoard());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.i("", "");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Log.i("", "");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.i("", "");
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        Log.i("", "");
    }

    /**
     * 创建分享面板
     */
    public ShareBoardConfig createShareBoard() {
        // The board hides its page indicator and has an empty dismiss listener.
        ShareBoardConfig shareConfig = new ShareBoardConfig();
        shareConfig.setIndicatorVisibility(false);
        shareConfig.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 窗口关闭时的回调函数
            }
        });
        return shareConfig;
    }

    /**
     * 请求分享所需的权限
     */
    public void requestStoragePermissions() {
        // The request code 0 must match the @PermissionGranted(requestCode = 0) and @PermissionDenied(requestCode = 0)
        // handlers below.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS};
        PermissionRequest.from(this)
                .permissions(perms)
                .requestCode(0)
                .start();
    }

    /**
     * PermissionRequest calls this for request code 0 when the request is granted, and sharing
     * then goes ahead.
     */
    @PermissionGranted(requestCode = 0)
    private void onSharePermissionGranted() {
        // 在请求权限后调用
        share();
    }

    @PermissionDenied(requestCode = 0)
    private void onSharePermissionDenied() {
        // 无法获取权限的时候调用
        showToast("权限不足, 请在\"设置-权限管理-示例应用\"中开启");
    }
}
