/*
 * Lets the user take or pick a photo, shows it beside a reference image, and on the score button
 * compares the two and opens ScoreActivity with the result. This variant has no crop step.
 * onPhotoPicked shows the file through ImageLoader and decodes a reduced-size copy for scoring in
 * the same call. The bitmap fields are filled by the Glide preloads and by onPhotoPicked, and
 * onClick reads them. Scoring proceeds only when both the photo and the reference bitmap are
 * non-null.
 */
package com.fenronia.bimo.ui.activity.study;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.presenter.TakePhotoView2;
import com.fenronia.bimo.presenter2.FragmentTakePhotoPresenterImpl;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.UploadView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PhotoScoreFragment_v2_1 extends BaseViewFragment implements View.OnClickListener,UploadView {

    Button scoreButton;
    View photoButton;
    ImageView cameraImageView;
    ImageView urlImageView;
    /**
     * Photo used for scoring: the 50x50 copy from the record preload, or the scaled decode made in
     * onPhotoPicked. It is null after a failed decode.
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
     * The StudyActivity's wordEntity, otherwise the session user. It supplies the reference image
     * URL and the extras passed to ScoreActivity.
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
        setContentLayout(R.layout.fragmeng_photo_score);
        scoreButton = (Button) getView().findViewById(R.id.btn_score_view);
        photoButton = getView().findViewById(R.id.btn_photo_view);
        cameraImageView = (ImageView) getView().findViewById(R.id.img_camera_view);
        urlImageView = (ImageView) getView().findViewById(R.id.img_url_view);
    }

    @Override
    public void initData() {
        // Inside StudyActivity, the earlier record's image is preloaded as the photo, so scoring
        // works without a new one.
        if (getActivity() instanceof StudyActivity) {
            word = ((StudyActivity) getActivity()).wordEntity;
            Glide.with(getActivity())
                    .asBitmap()
                    .load(((StudyActivity) getActivity()).writeRecord.getImageUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Only a 50x50 copy is kept while the full resource is displayed, and
                            // compressedBitmap refers to the same object.
                            cameraBitmap = ImageUtils.scaleBitmap(resource, 50, 50);
                            compressedBitmap = cameraBitmap;
                            cameraImageView.setVisibility(View.VISIBLE);
                            cameraImageView.setImageBitmap(resource);
                        }
                    });
        } else {
            word = UserSession.getInstance().getUser();
        }
        // The reference loads asynchronously. Until onResourceReady runs, urlBitmap is null and
        // scoring cannot start.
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
                // If the photo exists but the reference has not arrived yet, the click does
                // nothing. A missing photo shows a toast instead.
                if (cameraBitmap != null && urlBitmap != null) {
                    // The photo is shrunk to 8x8 before comparison with the 50x50 reference, and
                    // the result string is forwarded unchanged.
                    String value = ImageUtils.compareImages(ImageUtils.scaleBitmap(cameraBitmap, 8, 8), urlBitmap);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // compressedBitmap is the 50x50 thumbnail of the photo, from onPhotoPicked or
                    // the record preload.
                    compressedBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArray = baos.toByteArray();
                    Bundle bundle = new Bundle();
                    bundle.putString("value", value);
                    bundle.putByteArray("bitmap", byteArray);
                    bundle.putString("word", word.getName());
                    // The comparison used the image from getImgUrl, but the URL passed on as
                    // originImgUrl is the hollow image URL.
                    bundle.putString("originImgUrl", word.getImgHollowUrl());
                    ((BaseViewActivity) getActivity()).openActivity(ScoreActivity.class,bundle);
                } else if (cameraBitmap == null) {
                    showToast("请拍照上传！");
                }
                break;
            // These IDs only exist in the dialog built in the btn_photo_view case, so photoDialog
            // is set before either can be clicked.
            case R.id.btn_takephoto_view:
                photoPicker.pickFromCamera();
                photoDialog.dismiss();
                break;
            case R.id.btn_selectpic_view:
                photoPicker.pickFromGallery();
                photoDialog.dismiss();
                break;
            case R.id.btn_photo_view:
                // A new dialog is inflated on every tap. Only the latest one is kept, and the pick
                // cases dismiss it.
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
        // No crop step follows. The picker delivers the file straight to onPhotoPicked.
        photoPicker.getTakePhoto().onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);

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

        // Unlike the other variant, existence is not checked. A file that cannot be decoded
        // leaves no photo to score.
        if (file != null ) {

                    // With centerCrop, no animation and no disk caching, the view shows the picked
                    // file as it is now, or the default head image if loading fails.
                    ImageLoader.with(this)
                            .load(Uri.fromFile(file).toString())
                            .centerCrop().dontAnimate()
                            .error(R.mipmap.bimo_head_normal)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(cameraImageView);
                    cameraImageView.setVisibility(View.VISIBLE);

                    // The file is decoded at a reduced size for scoring, independently of the
                    // asynchronous Glide display above.
                    try {
                        cameraBitmap = ImageUtils.loadScaledBitmap(getActivity(), Uri.fromFile(file));
                    } catch (IOException e) {
                        // On a read failure cameraBitmap is cleared, so the score button asks for
                        // a photo again. compressedBitmap keeps whatever it held before.
                        cameraBitmap = null;
                    }
                    // The 50x50 thumbnail sent to ScoreActivity is rebuilt only when decoding
                    // succeeded.
                    if (cameraBitmap != null) {
                        this.compressedBitmap = ImageUtils.scaleBitmap(cameraBitmap, 50, 50);
                    }

            }

    }


    /**
     * No-op. In this variant a call leaves the picked photo untouched.
     */
    @Override
    public void startCrop(Uri uri) {
    }
}
