/*
 * Shows the current profile (avatar, nickname, signature, sex) and lets the user change it.
 * EditMyPresenterImpl is created before super.onCreate, and its take-photo helper is fed onCreate,
 * onSaveInstanceState and onActivityResult. Nickname and signature edits open another screen
 * through Navigator. The avatar and sex rows open dialogs whose buttons report back to this
 * activity's onClick, which routes the choices to the presenter. onResume redraws the profile from
 * the session each time the screen comes to the front.
 */
package com.fenronia.bimo.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.image.BlurTransformation;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.presenter.AvatarView;
import com.fenronia.bimo.presenter2.EditMyPresenterImpl;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.DetailView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Profile editing screen. Its DetailView callbacks show the profile, the photo dialog and the sex
 * dialog.
 */
public class EditMyActivity extends BaseViewActivity implements View.OnClickListener, DetailView {

    ImageView headImage;
    View editNicknameView;
    View editSignView;
    TextView nickNameText;
    TextView signatureText;
    TextView sexText;
    View editSexView;
    private AvatarView presenter;
    View takePhotoView;
    View selectPicView;
    Dialog photoDialog;
    /**
     * REQUEST_SEX is not used by this class; a signature edit passes 2 as a literal.
     */
    public static final int REQUEST_NICK_NAME = 1;
    public static final int REQUEST_SEX = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper restores its state from the same bundle that onSaveInstanceState filled
        // through it, and does so before the base activity's own onCreate runs.
        presenter = new EditMyPresenterImpl(this);
        presenter.getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Paired with the restore in onCreate; the helper writes its state before the base class
        // saves the rest.
        presenter.getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_my_edit);
        setTitle("编辑个人资料");
        editNicknameView = findViewById(R.id.edit_nickname_view);
        editSignView = findViewById(R.id.edit_sign_view);
        headImage = (ImageView) findViewById(R.id.img_head_view);
        nickNameText = (TextView) findViewById(R.id.nick_name_view);
        signatureText = (TextView) findViewById(R.id.signature_view);
        sexText = (TextView) findViewById(R.id.sex_view);
        editSexView = findViewById(R.id.edit_sex_view);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing null makes showDetail read the session's user info, so changes saved on other
        // screens show up on return.
        showDetail(null);
    }

    @Override
    public void initListeners() {
        editNicknameView.setOnClickListener(this);
        editSignView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        editSexView.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the screen's rows and the buttons inside both dialogs, because
        // showPhotoDialog and showSexDialog register this activity on their buttons.
        switch (v.getId()) {
            case R.id.edit_nickname_view:
                // REQUEST_NICK_NAME (1) marks a nickname edit and 2 a signature edit for the screen
                // that opens.
                Navigator.editNickNameForResult(this, REQUEST_NICK_NAME, nickNameText.getText().toString());
                break;
            case R.id.edit_sign_view:
                Navigator.editNickNameForResult(this, 2, signatureText.getText().toString());
                break;
            case R.id.img_head_view:
                showPhotoDialog();
                break;
            case R.id.edit_sex_view:
                showSexDialog();
                break;
            case R.id.btn_takephoto_view:
                presenter.pickFromCamera();
                // photoDialog is the dialog most recently built by showPhotoDialog, so the dialog
                // that was tapped is the one closed.
                photoDialog.dismiss();
                break;
            case R.id.btn_selectpic_view:
                presenter.pickFromGallery();
                photoDialog.dismiss();
                break;
            case R.id.edit_close_view:
                // Only reachable after showSexDialog has created sexDialog.
                sexDialog.dismiss();
                break;
            case R.id.btn_men_view:
                sexDialog.dismiss();
                // The selected sex value is handed to the presenter through changeSex.
                presenter.changeSex("男");
                break;
            case R.id.btn_women_view:
                sexDialog.dismiss();
                presenter.changeSex("女");
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes first to the take-photo helper and then to the presenter, whatever its
        // request code, including the nickname and signature edits.
        presenter.getTakePhoto().onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResultHandled(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The presenter sees the permission outcome before the base class does.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A null entity falls back to the session user; if that is also null, every view keeps what it
     * already showed.
     */
    @Override
    public void showDetail(UserInfo entity) {
        if (entity == null) {
            entity = UserSession.getInstance().getUserInfo(this);
        }
        if (entity != null) {
            // The avatar is loaded from the shown user with a blur radius of 15 and a placeholder
            // head image.
            ImageLoader.with(this).load(entity.getImg()).placeholder(R.mipmap.bimo_head_normal).transform(new BlurTransformation(this, 15)).diskCacheStrategy(DiskCacheStrategy.NONE).into(headImage);
            // TextUtils.isEmpty treats null and "" alike, so either one shows "--" for nickname,
            // signature and sex.
            if (!TextUtils.isEmpty(entity.getNickname())) {
                nickNameText.setText(entity.getNickname());
            } else {
                nickNameText.setText("--");
            }
            if (!TextUtils.isEmpty(entity.getSignature())) {
                signatureText.setText(entity.getSignature());
            } else {
                signatureText.setText("--");
            }
            if (!TextUtils.isEmpty(entity.getSex())) {
                sexText.setText(entity.getSex());
            } else {
                sexText.setText("--");

            }
        }
    }

    @Override
    public void showPhotoDialog() {
        // A new view and dialog are built on each call, and photoDialog is overwritten with the
        // newest one, which the take-photo and gallery branches of onClick dismiss.
        View photoView = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
        takePhotoView = photoView.findViewById(R.id.btn_takephoto_view);
        takePhotoView.setOnClickListener(this);
        selectPicView = photoView.findViewById(R.id.btn_selectpic_view);
        selectPicView.setOnClickListener(this);
        photoDialog = new Dialog(this, R.style.inviteCodeDialog);
        photoDialog.setContentView(photoView);
        photoDialog.show();
    }
    /**
     * Set by showSexDialog and read by the men, women and close branches of onClick.
     */
    View menView;
    View womenView;
    View sexCloseView;
    Dialog sexDialog;
    @Override
    public void showSexDialog() {
        // Rebuilt on every call like the photo dialog, and sexDialog always holds the latest one.
        // This local view hides the editSexView field, which stays the row on the main screen.
        View editSexView = LayoutInflater.from(this).inflate(R.layout.edit_sex_dialog, null);
        menView = editSexView.findViewById(R.id.btn_men_view);
        menView.setOnClickListener(this);
        womenView = editSexView.findViewById(R.id.btn_women_view);
        womenView.setOnClickListener(this);
        sexCloseView = editSexView.findViewById(R.id.edit_close_view);
        sexCloseView.setOnClickListener(this);
        sexDialog = new Dialog(this, R.style.inviteCodeDialog);
        sexDialog.setContentView(editSexView);
        sexDialog.show();
    }
}
