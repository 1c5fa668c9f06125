/*
 * Lets the user take or pick a photo of their writing, compresses it, uploads it for a score
 * against the current word, and opens ScoreActivity with the result. initData picks the word from
 * the hosting StudyActivity or from the session user and loads its reference image. The photo
 * button opens a dialog whose two buttons hand off to the take-photo presenter, which reports back
 * through onPhotoPicked. That callback compresses the file with Luban, then stores the compressed
 * file in photoFile and a 50 by 50 copy in scaledBitmap. The score button uploads photoFile, and
 * on success the small PNG, the score, the word name and its hollow image URL go to ScoreActivity
 * in a Bundle.
 */
package com.fenronia.bimo.ui.activity.study;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.entity.ScoreResult;
import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.presenter.TakePhotoView2;
import com.fenronia.bimo.presenter2.FragmentTakePhotoPresenterImpl;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.UploadView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoScoreFragment_v3 extends BaseViewFragment implements View.OnClickListener, UploadView {
    public static final int DEFAULT_REQUEST = 0x00;

    View photoButton;
    Button scoreButton;
    ImageView cameraImageView;
    ImageView urlImageView;
    /**
     * File sent by the score button; prepareTempDir points it at a cache path and deletes that
     * path, and only Luban's success callback replaces it with a real compressed file.
     */
    File photoFile;

    /**
     * Small copy of the compressed photo that is put into the result bundle; clearBitmap and
     * onDestroy recycle it and set it to null, which the upload callback checks before using it.
     */
    Bitmap scaledBitmap;
    /**
     * Word being practised: its id goes with the upload, and its name and hollow image URL go to
     * ScoreActivity.
     */
    User word;


    private View selectPicButton;
    private View takePhotoButton;
    /**
     * Presenter that asks for permissions, starts the camera or gallery, and calls back through
     * the UploadView methods onPhotoPicked and startCrop.
     */
    private TakePhotoView2 photoPermissionPresenter;
    private Dialog photoDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The take-photo helper gets the saved state so it can restore what onSaveInstanceState
        // stored for it.
        photoPermissionPresenter = new FragmentTakePhotoPresenterImpl(this);
        photoPermissionPresenter.getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        photoPermissionPresenter.getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to the presenter first so it can act on the permissions it
        // requested for the camera or gallery.
        photoPermissionPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        // The layout is set before the lookups below, which all read from getView().
        setContentLayout(R.layout.fragmeng_photo_score);

        scoreButton = (Button) getView().findViewById(R.id.btn_score_view);
        photoButton = getView().findViewById(R.id.btn_photo_view);
        cameraImageView = (ImageView) getView().findViewById(R.id.img_camera_view);
        urlImageView = (ImageView) getView().findViewById(R.id.img_url_view);
    }

    @Override
    public void initData() {

        // Inside StudyActivity the word comes from the activity and its writeRecord image is shown
        // in cameraImageView; anywhere else the session user supplies the word.
        if (getActivity() instanceof StudyActivity) {
            word = ((StudyActivity) getActivity()).wordEntity;
            // The captured photo is only displayed here. photoFile stays unset, so scoring still
            // needs a photo from onPhotoPicked.
            Glide.with(getActivity()).asBitmap().load(((StudyActivity) getActivity()).writeRecord.getImageUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    cameraImageView.setVisibility(View.VISIBLE);
                    cameraImageView.setImageBitmap(resource);
                }
            });
        } else {
            word = UserSession.getInstance().getUser();
        }

        // The word's reference image is loaded into urlImageView, which becomes visible only when
        // the bitmap arrives.
        Glide.with(getActivity()).asBitmap().load(word.getImgUrl()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                urlImageView.setVisibility(android.view.View.VISIBLE);
                urlImageView.setImageBitmap(resource);
            }
        });

    }

    @Override
    public void initListeners() {
        scoreButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    public void onClick(View v) {
        // One handler serves both the fragment's buttons and the two buttons of the dialog, which
        // are wired to this listener when the dialog is built.
        switch (v.getId()) {
            case R.id.btn_photo_view:
                // Each tap inflates a new dialog and reassigns the button and dialog fields, so
                // the dismiss calls below act on the most recently shown dialog.
                View photoView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_photo, null);
                takePhotoButton = photoView.findViewById(R.id.btn_takephoto_view);
                takePhotoButton.setOnClickListener(this);
                selectPicButton = photoView.findViewById(R.id.btn_selectpic_view);
                selectPicButton.setOnClickListener(this);
                photoDialog = new Dialog(getActivity(), R.style.inviteCodeDialog);
                photoDialog.setContentView(photoView);
                photoDialog.show();
                break;
            case R.id.btn_takephoto_view:
                // The presenter handles permission and launches the camera; the dialog closes as
                // soon as the request is made, and the photo arrives later in onPhotoPicked.
                photoPermissionPresenter.pickFromCamera();
                photoDialog.dismiss();
                break;
            case R.id.btn_selectpic_view:
                photoPermissionPresenter.pickFromGallery();
                photoDialog.dismiss();
                break;
            case R.id.btn_score_view:
                // Scoring goes on only when photoFile exists on disk; a null or missing file shows
                // a toast and the method returns without uploading.
                if (photoFile == null || !photoFile.exists()) {
                    if (photoFile != null && photoFile.exists()) {
                        break;
                    } else {
                        showToast("请拍照上传！");
                        return;
                    }
                }
                // scaledBitmap is set in the same compress callback as photoFile, so it is
                // non-null whenever the file check passes. A new photo or leaving the screen
                // recycles and clears it while the request runs, and the answer is then dropped.
                PresenterCache.getInstance().getFileApi(getActivity().getClass())
                        .uploadFile(photoFile, word.getId(), new BaseApiObserver<ScoreResult>(getActivity()) {
                            @Override
                            public void onSuccess(ScoreResult data) {
                                if (scaledBitmap == null) {
                                    return;
                                }
                                // The score string is passed on unchanged, and ScoreActivity
                                // parses it as a number to pick its tip.
                                String scoreResult = data.getScore();
                                String originImgUrl = word.getImgHollowUrl();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // The PNG bytes travel in the Intent bundle, and the bitmap is
                                // scaled to 50 by 50 in onPhotoPicked so that the bundle stays
                                // small.
                                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] photo = baos.toByteArray();
                                Bundle bundle = new Bundle();
                                // These four keys are the ones ScoreActivity.initParams reads from
                                // its extras.
                                bundle.putString("value", scoreResult);
                                bundle.putByteArray("bitmap", photo);
                                bundle.putString("word", word.getName());
                                bundle.putString("originImgUrl", originImgUrl);
                                ((BaseViewActivity) getActivity()).openActivity(ScoreActivity.class, bundle);
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The take-photo helper sees the result first, then the presenter, so a camera or gallery
        // result is turned into a file before the presenter reports it.
        photoPermissionPresenter.getTakePhoto().onActivityResult(requestCode, resultCode, data);
        photoPermissionPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The small bitmap is released here; an upload answer that comes later finds it null and
        // is dropped.
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    @Override
    public void onPhotoPicked(File file) {
        // A null file is ignored, leaving the current photo and preview as they are.
        if (file != null) {
            // The old bitmap is released and the preview hidden before compression, so a failed
            // compression leaves no stale preview behind.
            clearBitmap();
            prepareTempDir();
            // Luban compresses in the background and reports through the listener; only onSuccess
            // changes the fields.
            Luban.with(getActivity())
                    .load(file)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file != null && file.exists()) {
                                // The compressed file is decoded in full, then scaled to 50 by 50
                                // for the result bundle, and the scaled result replaces bmp.
                                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                                bmp = ImageUtils.scaleBitmap(bmp, 50, 50);
                                scaledBitmap = bmp;
                                // Setting photoFile to the compressed file here is what lets the
                                // score button pass its existence check.
                                photoFile = file;
                                showPhoto();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure photoFile still names the deleted cache path, so scoring
                            // keeps refusing until a later pick succeeds.
                            e.printStackTrace();
                            showToast("图片压缩失败");
                        }
                    }).launch();
        }
    }

    /**
     * The preview decodes the full compressed file, not the 50 by 50 copy kept for the bundle.
     */
    private void showPhoto() {
        cameraImageView.setVisibility(View.VISIBLE);
        if (photoFile != null && photoFile.exists()) {
            cameraImageView.setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
        }
    }

    /**
     * Creates the cache entry "temp" as a directory when it is absent and then deletes it, so
     * photoFile names a path with nothing on it.
     */
    private void prepareTempDir() {
        photoFile = new File(getActivity().getCacheDir(), "temp");
        if (!photoFile.exists())
            photoFile.mkdirs();
        if (photoFile != null && photoFile.exists())
            photoFile.delete();
    }

    /**
     * Required by UploadView; nothing here is cropped.
     */
    @Override
    public void startCrop(Uri imageUri) {

    }

    /**
     * Recycles and clears the small bitmap and hides the preview.
     */
    private void clearBitmap() {
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
        cameraImageView.setVisibility(View.GONE);
    }

    /**
     * Runs compressToFile off the main thread, then shows the file on the main thread in
     * onPostExecute.
     */
    private class ImageCompressTask extends AsyncTask<Bitmap, Void, File> {

        @Override
        protected File doInBackground(Bitmap... params) {
            return compressToFile(params);
        }

        @Override
        protected void onPostExecute(File result) {
            showCompressedImage(result);
        }

        protected File compressToFile(Bitmap... params) {
            Bitmap bitmap = params[0];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);

            // Integer division by 2048 and then 512 is division by 1,048,576, so the loop runs
            // while the JPEG is at least 3 MiB; for example 3,200,000 bytes gives 3, which is more
            // than 2, and the bitmap is compressed again at quality 90.
            while (bos.toByteArray().length / 2048 / 512 > 2) {
                bos.reset();
                quality -= 10;
                // Quality falls by 10 per pass from 100, so at most ten passes run; the pass at
                // quality 0 ends the loop whatever the size.
                if (quality < 0) {
                    quality = 0;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                if (quality==0)
                    break;
            }

            FileOutputStream output = null;
            File tempFile = null;
            try {
                tempFile = new File(getActivity().getCacheDir(), "temp");
                if (!tempFile.exists())
                    tempFile.mkdir();
                // The bytes always go to cache/temp/img.png, and any earlier file there is deleted
                // first.
                tempFile = new File(tempFile, "img.png");
                if (tempFile.exists())
                    tempFile.delete();
                output = new FileOutputStream(tempFile);
                output.write(bos.toByteArray(), 0, bos.toByteArray().length);
                output.flush();
            } catch (Exception e) {
                showToast("图片压缩失败");
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return tempFile;
        }

        /**
         * Making the result the upload file lets the score button send it.
         */
        protected void showCompressedImage(File result) {
            photoFile = result;
            cameraImageView.setVisibility(View.VISIBLE);
            cameraImageView.setImageBitmap(BitmapFactory.decodeFile(result.getAbsolutePath()));
        }
    }
}
