/*
 * Edits the whole profile on one screen and saves it in one request. onCreate copies the session
 * user's sex, avatar URL, nickname and signature, plus the user id and the PrefsStore phone
 * number, into fields, then builds the views, fills them and wires the listeners. Taps change
 * those fields: sex directly, nickname and signature through a text-editing screen whose result
 * code (1 or 2) picks the field, and the avatar as a Base64 string through showAvatar. Save sends
 * the fields to presenter.saveProfile and reloads the profile when the response result is "0".
 */
package com.fenronia.bimo.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.custom.CustomCircleImage;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.presenter.TakePhotoView;
import com.fenronia.bimo.presenter2.EditMy2PresenterImpl;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.PlayerView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

//我的－－编辑个人资料页面
public class EditMyActivity2 extends Base2Activity implements PlayerView {
    private RelativeLayout phoneLayout;
    private TextView phoneText;
    private RelativeLayout signatureLayout;
    private TextView signatureText;
    private RelativeLayout nickNameLayout;
    private TextView nickNameText;
    private RelativeLayout secretLayout;
    private TextView secretText;
    private ImageView secretCheck;
    private RelativeLayout femaleLayout;
    private TextView femaleText;
    private ImageView femaleCheck;
    private RelativeLayout maleLayout;
    private TextView maleText;
    private ImageView maleCheck;
    private ConstraintLayout takePhotoLayout;
    private ImageView takePhotoIcon;
    private CustomCircleImage avatarImage;
    private RelativeLayout saveLayout;
    private RelativeLayout backLayout;
    private TakePhotoView presenter;
    private static final String TAG = "EditMyActivity2";
    private String nickname;
    private String signature;
    private String sex;
    private String userId;
    private String avatarUrl;
    private String phoneNumber;
    /**
     * Stays empty until showAvatar receives a picked photo, so saving without a new photo sends an
     * empty image string.
     */
    private String avatarBase64 = "";
    //文件格式
    private String imageSuffix = ".png";
    /**
     * Codes for selectSex. The listeners store 男 for 0, 女 for 1 and 保密 for 2 in the sex field.
     */
    private static final int SEX_MALE = 0;
    private static final int SEX_FEMALE =1;
    private static final int SEX_SECRET =2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so the take-photo helper restores its saved state first,
        // as in EditMyActivity.
        presenter = new EditMy2PresenterImpl(this);
        presenter.getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my2);
        // fillView calls isEmpty on sex, nickname, signature and phoneNumber, so the session and
        // PrefsStore must return non-null values here.
        UserInfo userInfo = UserSession.getInstance().getUserInfo(this);
        sex = userInfo.getSex();
        avatarUrl = userInfo.getImg();
        nickname = userInfo.getNickname();
        signature = userInfo.getSignature();
        userId = UserSession.getInstance().getUserId(this);
        phoneNumber = PrefsStore.getPhoneNumber(this);
        initView();
        fillView();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        presenter.getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void fillView() {
        // Shows the stored avatar URL with a placeholder; showAvatar later replaces it with the
        // decoded bitmap of a newly picked photo.
        ImageLoader.with(this).load(avatarUrl).placeholder(R.mipmap.my_user_pic).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(avatarImage);
        // An empty value or 保密 marks "secret". A value other than the three known strings calls
        // selectSex not at all, so every marker keeps its layout state.
        if (sex.isEmpty()||"保密".equals(sex)){
            selectSex(SEX_SECRET);
        }else if ("男".equals(sex)) {
            selectSex(SEX_MALE);
        }else if ("女".equals(sex)){
            selectSex(SEX_FEMALE);
        }
        // An empty nickname only displays the phone number; the nickname field stays empty, so a
        // save sends "" unless the user edits it.
        if (nickname.isEmpty()){
            nickNameText.setText(PrefsStore.getPhoneNumber(this));
        }else {
            nickNameText.setText(nickname);
        }
        // The hint text is display only; signature stays empty for saving.
        if (signature.isEmpty()) {
            signatureText.setText("写好书法要先想好签名...");
        }else {
            signatureText.setText(signature);
        }
        if (phoneNumber.isEmpty()){
            phoneText.setText("--");
        }else {
            phoneText.setText(phoneNumber);
        }

    }

    public void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               EditMyActivity2.this.onBackPressed();
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current field values, not the text views. Result "0" counts as success
                // and triggers reloadProfile, while any other result shows a failure toast and
                // keeps the edits on screen.
                presenter.saveProfile(avatarBase64, userId, nickname, sex, signature, imageSuffix, new BaseApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if ("0".equals(response.getResult())) {
                            System.out.println("调用更新人物信息--------");
                            presenter.reloadProfile();
                        } else {
                            Toast.makeText(EditMyActivity2.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        takePhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoSourceDialog();
            }
        });
        // Each sex row both updates the markers and sets the string that the next save sends.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(SEX_MALE);
                sex = "男";
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(SEX_FEMALE);
                sex = "女";
            }
        });
        secretLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex(SEX_SECRET);
                sex = "保密";
            }
        });
        nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult tells nickname from signature by the result code the edit
                // screen returns (EditTextActivity returns 1 or 2 to match its type), not by this
                // request code.
                Navigator.editTextForResult(EditMyActivity2.this, 1, nickNameText.getText().toString());
            }
        });
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.editTextForResult(EditMyActivity2.this, 2, signatureText.getText().toString());
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private void initView() {
        phoneLayout  = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        signatureLayout  = (RelativeLayout) findViewById(R.id.rl_signature);
        signatureText = (TextView) findViewById(R.id.tv_signature);
        nickNameLayout = (RelativeLayout) findViewById(R.id.rl_nick_name);
        nickNameText = (TextView) findViewById(R.id.tv_nick_name);
        secretLayout = (RelativeLayout) findViewById(R.id.rl_sex_secret);
        secretText = (TextView) findViewById(R.id.tv_sex_secret);
        secretCheck = (ImageView) findViewById(R.id.iv_sex_secret);
        femaleLayout = (RelativeLayout) findViewById(R.id.rl_sex_nv);
        femaleText = (TextView) findViewById(R.id.tv_sex_nv);
        femaleCheck = (ImageView) findViewById(R.id.iv_sex_nv);
        maleLayout = (RelativeLayout) findViewById(R.id.rl_sex_nan);
        maleText = (TextView) findViewById(R.id.tv_sex_nan);
        maleCheck = (ImageView) findViewById(R.id.iv_sex_nan);
        takePhotoLayout = (ConstraintLayout) findViewById(R.id.cl_take_photo);
        takePhotoIcon = (ImageView) findViewById(R.id.iv_take_photo);
        avatarImage = (CustomCircleImage) findViewById(R.id.iv_user);
        saveLayout = (RelativeLayout) findViewById(R.id.rl_save);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
    }

    /**
     * The chosen option shows its text and hides its check image, while the other two do the
     * reverse. For example, SEX_FEMALE shows femaleText, hides femaleCheck, and shows the male and
     * secret checks. Any other code changes nothing.
     */
    @Override
    public void selectSex(int sexCode) {
        switch (sexCode) {
            case SEX_MALE:
                maleText.setVisibility(View.VISIBLE);
                maleCheck.setVisibility(View.GONE);
                femaleText.setVisibility(View.GONE);
                femaleCheck.setVisibility(View.VISIBLE);
                secretText.setVisibility(View.GONE);
                secretCheck.setVisibility(View.VISIBLE);
                break;
            case SEX_FEMALE:
                maleText.setVisibility(View.GONE);
                maleCheck.setVisibility(View.VISIBLE);
                femaleText.setVisibility(View.VISIBLE);
                femaleCheck.setVisibility(View.GONE);
                secretText.setVisibility(View.GONE);
                secretCheck.setVisibility(View.VISIBLE);
                break;
            case SEX_SECRET:
                maleText.setVisibility(View.GONE);
                maleCheck.setVisibility(View.VISIBLE);
                femaleText.setVisibility(View.GONE);
                femaleCheck.setVisibility(View.VISIBLE);
                secretText.setVisibility(View.VISIBLE);
                secretCheck.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A new dialog is built on each call. Each button starts its pick through the presenter and
     * closes only the dialog it belongs to.
     */
    @Override
    public void showPhotoSourceDialog() {
        // Photo source dialog: pickFromCamera is the camera path and pickFromGallery the gallery path,
        // as wired by the presenter.
        final Dialog dialog = new Dialog(this, R.style.inviteCodeDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
        TextView takePhotoView = (TextView) contentView.findViewById(R.id.btn_takephoto_view);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pickFromCamera();
                dialog.dismiss();
            }
        });
        TextView selectPicView = (TextView) contentView.findViewById(R.id.btn_selectpic_view);
        selectPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.pickFromGallery();
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void showAvatar(String image) {
        // The Base64 string is decoded only for display and kept as it is in avatarBase64 for the
        // next saveProfile call.
        Bitmap bm = ImageUtils.base64ToBitmap(image);
        avatarImage.setImageBitmap(bm);
        avatarBase64 = image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the helper and the presenter before the switch. Standard codes such
        // as RESULT_OK (-1) or RESULT_CANCELED (0) match no case, so photo results and a back
        // press on the edit screen change no text.
        presenter.getTakePhoto().onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResultHandled(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
                // Both the view and the field are updated, so the next save sends the new text.
                String nickName = data.getStringExtra("content");
                nickNameText.setText(nickName);
                nickname = nickName;
                break;
            case 2:
                String signature = data.getStringExtra("content");
                signatureText.setText(signature);
                this.signature = signature;
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
