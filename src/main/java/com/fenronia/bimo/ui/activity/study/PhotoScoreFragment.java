/*
 * Lets the user take or pick a photo, crop and compress it, upload it for scoring and open the
 * score screen with the result. A take-photo presenter handles camera and gallery; the picked file
 * goes through a first Luban compression in onPhotoPicked, a square UCrop crop in startCrop, then
 * a second compression in compressPhoto that stores the final file and a small thumbnail. The
 * score button uploads that stored file against the current exercise id and, on success, passes
 * the score, thumbnail bytes, word name and hollow-image URL to ScoreActivity. photoFile and
 * compressedBitmap link the crop steps to the upload, and onDestroy recycles the thumbnail.
 */
package com.fenronia.bimo.ui.activity.study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.FileUriHelper;
import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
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
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PhotoScoreFragment extends BaseViewFragment implements View.OnClickListener, UploadView {
    Button    scoreButton;
    View      photoButton;
    ImageView cameraImage;
    ImageView urlImage;
    /**
     * Thumbnail made in compressPhoto and sent to ScoreActivity as PNG bytes; null until a photo
     * is processed and again after onDestroy.
     */
    Bitmap    compressedBitmap;
    /**
     * Final compressed file to upload; set only in compressPhoto's success callback, so the score
     * button has nothing to send until a crop has finished.
     */
    File      photoFile;
    /**
     * Current word entity from StudyActivity or the session user; its id goes into the upload, and
     * its name and hollow URL go to the score screen.
     */
    User      exercise;


    public static final int              REQUEST_NONE = 0;
    private              View         takePhotoView;
    private              View         selectPicView;
    /**
     * Latest selection dialog; a new one is built on every tap of the photo button, and the camera
     * and gallery buttons dismiss it.
     */
    private              Dialog       photoDialog;
    private              TakePhotoView2 photoPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter must exist before any forwarded callback such as onSaveInstanceState or
        // onActivityResult uses it, and its helper is handed the saved state here.
        photoPresenter = new FragmentTakePhotoPresenterImpl(this);
        photoPresenter.getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwarded so the helper can write its own state into the bundle that onCreate later
        // passes back to it.
        photoPresenter.getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        photoPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.fragmeng_photo_score);
        scoreButton = (Button) getView().findViewById(R.id.btn_score_view);
        photoButton = getView().findViewById(R.id.btn_photo_view);
        cameraImage = (ImageView) getView().findViewById(R.id.img_camera_view);
        urlImage = (ImageView) getView().findViewById(R.id.img_url_view);
    }

    @Override
    public void initData() {
        // Inside StudyActivity the exercise is the current word, and the write record's image is
        // shown in cameraImage once decoded; elsewhere the session user supplies the exercise.
        if (getActivity() instanceof StudyActivity) {
            exercise = ((StudyActivity) getActivity()).wordEntity;

            Glide.with(getActivity())
                    .asBitmap()
                    .load(((StudyActivity) getActivity()).writeRecord.getImagePath())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            cameraImage.setVisibility(View.VISIBLE);
                            cameraImage.setImageBitmap(resource);
                        }
                    });
        } else {
            exercise = UserSession.getInstance().getUser();
        }

        // Both branches load the exercise's reference image; each image view becomes visible only
        // when its bitmap arrives.
        Glide.with(getActivity())
                .asBitmap()
                .load(exercise.getImgUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                        urlImage.setVisibility(View.VISIBLE);
                        urlImage.setImageBitmap(resource);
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
        switch (v.getId()) {
            case R.id.btn_score_view:
                // The upload runs only when compressPhoto has stored a file that still exists on
                // disk.
                if (photoFile != null && photoFile.exists()) {
                    PresenterCache.getInstance().getFileApi(getActivity().getClass())
                            .uploadFile(photoFile, exercise.getId(),
                                    new BaseApiObserver<ScoreResult>(getActivity()) {
                                        @Override
                                        public void onSuccess(ScoreResult result) {
                                            // Leaving the screen while the upload ran recycled and
                                            // cleared the thumbnail: the answer is dropped.
                                            if (compressedBitmap == null) {
                                                return;
                                            }
                                            String score = result.getScore();
                                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                            // PNG is lossless, so quality 100 has no effect; the
                                            // 50 by 50 thumbnail keeps the byte array in the
                                            // extras small.
                                            compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                                    baos);
                                            byte[] bytes = baos.toByteArray();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("value", score);
                                            bundle.putByteArray("bitmap", bytes);
                                            // The word name and hollow-image URL travel with the
                                            // score so the score screen receives them too.
                                            bundle.putString("word",
                                                    PhotoScoreFragment.this.exercise.getName());
                                            bundle.putString("originImgUrl",
                                                    PhotoScoreFragment.this.exercise.getImgHollowUrl());
                                            ((BaseViewActivity) PhotoScoreFragment.this.getActivity()).openActivity(ScoreActivity.class, bundle);
                                        }
                                    });
                } else if (photoFile != null &&
                        (photoFile == null || photoFile.exists())){
                    return;
                } else {
                    // Reached whenever photoFile is null or its file is missing, asking the user
                    // to take a photo first.
                    showToast("请拍照上传！");
                }
                break;
            case R.id.btn_takephoto_view:
                // The dialog buttons open the camera (the presenter's showLoading) or the gallery
                // (hideLoading) and then close the dialog.
                photoPresenter.pickFromCamera();
                photoDialog.dismiss();
                break;
            case R.id.btn_selectpic_view:
                photoPresenter.pickFromGallery();
                photoDialog.dismiss();
                break;
            case R.id.btn_photo_view:
                // Inflated with no parent because the dialog provides the window; the lint warning
                // for that is suppressed.
                @SuppressLint("InflateParams")
                View view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.dialog_select_photo, null);
                // Both dialog buttons use this fragment as their listener, so their clicks come
                // back into this same switch.
                takePhotoView = view.findViewById(R.id.btn_takephoto_view);
                takePhotoView.setOnClickListener(this);
                selectPicView = view.findViewById(R.id.btn_selectpic_view);
                selectPicView.setOnClickListener(this);
                photoDialog = new Dialog(getActivity(), R.style.inviteCodeDialog);
                photoDialog.setContentView(view);
                photoDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper and the presenter see every result first, including the crop result handled
        // below.
        photoPresenter.getTakePhoto().onActivityResult(requestCode, resultCode, data);
        photoPresenter.onActivityResult(requestCode, resultCode, data);
        // UCrop reports to this fragment with REQUEST_CROP because startCrop passes the fragment;
        // a null intent is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                handleCropResult(data);
            }
        }
        // RESULT_ERROR is checked whatever the request code is, and it is separate from the branch
        // for OK results.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (compressedBitmap != null) {
            compressedBitmap.recycle();
            // Setting the field to null after recycling lets the upload callback detect that the
            // thumbnail is gone.
            compressedBitmap = null;
        }
    }

    @Override
    public void onPhotoPicked(File photoFile) {
        // The parameter shadows the photoFile field, which stays unchanged here; this first
        // compression uses Luban's defaults and sends its output straight to the crop.
        if (photoFile != null &&
            photoFile.exists()) {
            Luban.with(getActivity())
                    .load(photoFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file != null && file.exists()) {
                                startCrop(Uri.fromFile(new File(file.getAbsolutePath())));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression ends the flow here, so no crop starts.
                            showToast("图片压缩失败");
                        }
                    })
                    .launch();
        }
    }

    @Override
    public void startCrop(@NonNull Uri uri) {
        // Every crop writes to cacheDir/clip/cropFile.png, so a new crop reuses the previous
        // output path; the folder is created if missing.
        File  file = new File(getActivity().getCacheDir(), "clip");
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri   destinationUri = Uri.fromFile(new File(file, "cropFile.png"));
        UCrop uCrop            = UCrop.of(uri, destinationUri);
        // A fixed 1:1 ratio with free-style cropping off and the bottom controls hidden leaves the
        // user no way to change the square shape.
        uCrop.withAspectRatio(1.0F, 1.0F);
        UCrop.Options options  = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setToolbarColor(getResources().getColor(R.color.theme_color));
        options.setStatusBarColor(getResources().getColor(R.color.theme_color_dark));
        uCrop.withOptions(options);
        // Starting with the fragment sends the result to this fragment's onActivityResult.
        uCrop.start(getActivity(), this);
    }

    public void compressPhoto(File photoFile) {
        if (photoFile != null &&
            photoFile.exists()) {
            Luban.with(getActivity())
                    .ignoreBy(100)
                    .load(photoFile)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file != null && file.exists()) {
                                // The full decoded bitmap is shown, while only the copy from
                                // ImageUtils.scaleBitmap with 50, 50 is kept for the score screen.
                                Bitmap originBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                cameraImage.setImageBitmap(originBitmap);
                                compressedBitmap = ImageUtils.scaleBitmap(originBitmap, 50, 50);
                                // Set last, so the score button sees a file only once the
                                // thumbnail exists.
                                PhotoScoreFragment.this.photoFile = file;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("图片压缩失败");
                        }
                    })
                    .launch();
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // The output Uri is turned into a file path so the cropped PNG can be compressed
            // again.
            String path = FileUriHelper.getPath(getContext(), resultUri);
            compressPhoto(new File(path));
        } else {
            showToast("图片裁剪失败");
        }
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        // The library's error message is shown when there is one; otherwise a generic
        // unknown-error toast appears.
        if (cropError != null) {
            Toast.makeText(getActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            showToast("未知错误");
        }
    }
}
