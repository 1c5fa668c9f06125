/*
 * Lets the user take or pick a photo, crops it to a square, shows it beside a reference image, and
 * on the score button compares the two and opens ScoreActivity with the result. A pick starts in
 * the dialog buttons and goes to photoPicker, then onPhotoPicked compresses the file with Luban.
 * The compressed file goes to startCrop, and the UCrop result returns through onActivityResult and
 * onCropResult to showCameraImage, which decodes it into the bitmap fields. Those fields are
 * filled by asynchronous Glide and Luban callbacks and read by onClick, so scoring only proceeds
 * once both the photo and the reference bitmap exist.
 */
package com.fenronia.bimo.ui.activity.study;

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

public class PhotoScoreFragment_v2 extends BaseViewFragment implements View.OnClickListener,UploadView {

    Button scoreButton;
    View photoButton;
    ImageView cameraImageView;
    ImageView urlImageView;
    /**
     * Photo used for scoring: the 50x50 copy from the write-record preload, or, after a pick, a
     * full decode of the cropped file made in showCameraImage.
     */
    Bitmap cameraBitmap;
    /**
     * Reference image scaled to 50x50. It stays null until its Glide load finishes.
     */
    Bitmap urlBitmap;
    Bitmap compressedBitmap;
    private View takePhotoButton;
    private View selectPicButton;
    public static final int NO_SELECTION = 0;
    /**
     * The item being practised: the StudyActivity's wordEntity, otherwise the session user. Its
     * image URL is the reference, and its name and image URL are passed to ScoreActivity.
     */
    User word;
    private Dialog photoDialog;
    /**
     * Created in onCreate with this fragment as its view, and fed the lifecycle, permission and
     * activity-result callbacks below.
     */
    private TakePhotoView2 photoPicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before anything forwards to it, so the take-photo helper can restore its state
        // from savedInstanceState.
        photoPicker = new FragmentTakePhotoPresenterImpl(this);
        photoPicker.getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        photoPicker.getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        photoPicker.onRequestPermissionsResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        // The lookups below go through getView(), so they depend on the layout set here first.
        setContentLayout(R.layout.fragmeng_photo_score);
        scoreButton = (Button) getView().findViewById(R.id.btn_score_view);
        photoButton = getView().findViewById(R.id.btn_photo_view);
        cameraImageView = (ImageView) getView().findViewById(R.id.img_camera_view);
        urlImageView = (ImageView) getView().findViewById(R.id.img_url_view);
    }

    @Override
    public void initData() {
        // Inside StudyActivity, the earlier write record's image is preloaded as the photo, so a
        // score can be computed without taking a new one.
        if (getActivity() instanceof StudyActivity) {
            word = ((StudyActivity) getActivity()).wordEntity;
            Glide.with(getActivity())
                    .asBitmap()
                    .load(((StudyActivity) getActivity()).writeRecord.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The view shows the full resource, but only a 50x50 copy is kept, and
                            // compressedBitmap refers to that same object.
                            cameraBitmap = ImageUtils.scaleBitmap(resource, 50, 50);
                            compressedBitmap = cameraBitmap;
                            cameraImageView.setVisibility(View.VISIBLE);
                            cameraImageView.setImageBitmap(resource);
                        }
                    });
        } else {
            // Outside StudyActivity the reference image comes from the logged-in user.
            word = UserSession.getInstance().getUser();
        }
        Glide.with(getActivity())
                .asBitmap()
                .load(word.getImgUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        urlBitmap = ImageUtils.scaleBitmap(resource, 50, 50);
                        urlImageView.setVisibility(View.VISIBLE);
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
        switch (v.getId()) {
            case R.id.btn_score_view:
                // Both bitmaps load asynchronously, so either may still be null. If the photo
                // exists but the reference has not arrived yet, the click does nothing.
                if (cameraBitmap != null && urlBitmap != null) {
                    // The photo is shrunk to 8x8 before it is compared with the 50x50 reference.
                    // The returned string is forwarded unchanged as "value".
                    String value = ImageUtils.compareImages(ImageUtils.scaleBitmap(cameraBitmap, 8, 8), urlBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // compressedBitmap is the 50x50 thumbnail of the photo, from showCameraImage or
                    // the write-record preload.
                    compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArray = baos.toByteArray();
                    Bundle bundle = new Bundle();
                    bundle.putString("value", value);
                    bundle.putByteArray("bitmap", byteArray);
                    bundle.putString("word", word.getName());
                    bundle.putString("originImgUrl", word.getImgUrl());
                    ((BaseViewActivity) getActivity()).openActivity(ScoreActivity.class,bundle);
                } else if (cameraBitmap == null) {
                    showToast("请拍照上传！");
                }
                break;
            // These IDs only exist in the dialog built in the btn_photo_view case, so photoDialog
            // has been set by the time either is clicked.
            case R.id.btn_takephoto_view:
                photoPicker.pickFromCamera();
                photoDialog.dismiss();
                break;
            case R.id.btn_selectpic_view:
                photoPicker.pickFromGallery();
                photoDialog.dismiss();
                break;
            case R.id.btn_photo_view:
                // A new dialog is inflated on every tap. The fields keep only the latest one,
                // which the two pick cases dismiss.
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_photo, null);
                takePhotoButton = dialogView.findViewById(R.id.btn_takephoto_view);
                takePhotoButton.setOnClickListener(this);
                selectPicButton = dialogView.findViewById(R.id.btn_selectpic_view);
                selectPicButton.setOnClickListener(this);
                photoDialog = new Dialog(getActivity(), R.style.inviteCodeDialog);
                photoDialog.setContentView(dialogView);
                photoDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the helper and the presenter see every result before any crop check, so camera and
        // gallery results reach them whatever the request code.
        photoPicker.getTakePhoto().onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A successful UCrop result with data goes to onCropResult, which shows and stores the
            // cropped photo.
            if (requestCode == UCrop.REQUEST_CROP && data != null) {
                onCropResult(data);
            }
        }
        // This is checked outside the RESULT_OK branch because UCrop reports failure with its own
        // result code.
        if (resultCode == UCrop.RESULT_ERROR) {
            onCropError(data);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cameraBitmap != null) {
            cameraBitmap.recycle();
            cameraBitmap = null;
        }
        if (urlBitmap != null) {
            urlBitmap.recycle();
            urlBitmap = null;
        }
        if (compressedBitmap != null) {
            compressedBitmap.recycle();
            compressedBitmap = null;
        }

    }

    @Override
    public void onPhotoPicked(File file) {
        // First step after a pick. The file is compressed with Luban, and the compressed file is
        // handed to startCrop. Cropping then returns through onActivityResult.
        if (file != null && file.exists()) {
            Luban.with(getActivity())
                    .load(file)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            if (file != null && file.exists()) {
                                File tempFile = new File(file.getAbsolutePath());
                                startCrop(Uri.fromFile(tempFile));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("图片压缩失败");
                        }
                    }).launch();


        }


    }

    /**
     * Last step of the pick flow, called with the cropped file. With ignoreBy(100), Luban leaves
     * files of 100 KB or less uncompressed.
     */
    public void showCameraImage(File cameraFile) {
        if (cameraFile != null && cameraFile.exists()) {
            Luban.with(getActivity())
                    .ignoreBy(100).load(cameraFile)
                    .setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    if (file != null && file.exists()) {
                    // The compressed decode is displayed and scaled into the 50x50 thumbnail.
                    // cameraBitmap is then replaced by a decode of the uncropped-size cropped
                    // file, and that decode is what scoring uses.
                    cameraBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    cameraImageView.setImageBitmap(cameraBitmap);
                    compressedBitmap = ImageUtils.scaleBitmap(cameraBitmap, 50, 50);
                    cameraBitmap = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToast("图片压缩失败");
                }
            }).launch();

        }
    }
    @Override
    public void startCrop(@NonNull Uri uri) {
        // Crop output always goes to clip/cropFile.png in the cache directory, replacing any
        // earlier crop.
        File cacheDir = new File(getActivity().getCacheDir(), "clip");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(cacheDir,"cropFile.png")));
        // A fixed 1:1 ratio, with free-style cropping off and bottom controls hidden, limits the
        // user to choosing a square region.
        uCrop.withAspectRatio(1.0F, 1.0F);
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // Quality 90 is applied to the PNG output configured above.
        options.setCompressionQuality(90);

        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        // color
        options.setToolbarColor(getResources().getColor(R.color.theme_color));
        options.setStatusBarColor(getResources().getColor(R.color.theme_color_dark));
        uCrop.withOptions(options);
        // Started with this fragment, so the result arrives in this fragment's onActivityResult.
        uCrop.start(getActivity(), this);
    }
    private void onCropResult(@NonNull Intent data) {
        Uri uri = UCrop.getOutput(data);
        if (uri != null) {
            // The crop output URI is turned into a file path and passed to showCameraImage.
            String path = FileUriHelper.getPath(getContext(),uri);
            showCameraImage(new File(path));
        } else {
            showToast("图片裁剪失败");
        }
    }
    private void onCropError(@NonNull Intent data) {
        Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            // UCrop's own error message is shown when one is present; otherwise a generic toast
            // appears.
            Toast.makeText(getActivity(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            showToast("未知错误");
        }
    }
}
