/*
 * Shows the "我的" profile page with the session user's nickname, signature and a blurred avatar,
 * refreshed on every resume. The three entry views open the edit-profile, practice and setup
 * activities through the host activity. Text values that are empty fall back to "--".
 */
package com.fenronia.bimo.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.image.BlurTransformation;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.ui.activity.user.EditMyActivity;
import com.fenronia.bimo.ui.activity.user.MyPracticeActivity;
import com.fenronia.bimo.ui.activity.user.SetUpActivity;
import com.fenronia.bimo.util.UserSession;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 我的-个人中心
 */

public class MyFragment extends BaseViewFragment implements View.OnClickListener{
    View editMyView;
    View practiceView;
    View setupView;
    TextView nickNameView;
    TextView signatureView;
    ImageView headImageView;
    TextView sexView;
    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setTitle("我的");
        // The title is set before the content layout, and the title style comes from getTitleType.
        setContentLayout(R.layout.fragment_my);

        editMyView=getView().findViewById(R.id.edit_my_view);
        practiceView=getView().findViewById(R.id.practice_view);
        setupView=getView().findViewById(R.id.setup_view);
        nickNameView =(TextView)getView().findViewById(R.id.nick_name_view);
        signatureView =(TextView)getView().findViewById(R.id.signature_view);
        headImageView =(ImageView)getView().findViewById(R.id.img_head_view);
        sexView=(TextView)getView().findViewById(R.id.sex_view);
    }


    @Override
    public void initData() {

    }
    @Override
    public void onResume()
    {
        super.onResume();
        try {
            // The session user info is fetched again for each field. An empty or null nickname
            // shows "--", and the signature below is handled the same way.
            if(!TextUtils.isEmpty(UserSession.getInstance().getUserInfo(getActivity()).getNickname())){
                nickNameView.setText(UserSession.getInstance().getUserInfo(getActivity()).getNickname());
            }else{
                nickNameView.setText("--");
            }

            if(!TextUtils.isEmpty(UserSession.getInstance().getUserInfo(getActivity()).getSignature())){
                signatureView.setText(UserSession.getInstance().getUserInfo(getActivity()).getSignature());
            }else{
                signatureView.setText("--");
            }

            // The avatar is loaded with a placeholder and a blur of radius 15, and Glide picks the
            // disk caching automatically.
            ImageLoader.with(this)
                    .load(UserSession.getInstance().getUserInfo(getActivity()).getImg())
                    .placeholder(R.mipmap.bimo_head_normal)
                    .transform(new BlurTransformation(getActivity(),15))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(headImageView);
        } catch (Exception e) {
        }
    }


    @Override
    public void initListeners() {
        editMyView.setOnClickListener(this);
        practiceView.setOnClickListener(this);
        setupView.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.titlewithoutback;
    }


    @Override
    public void onClick(View v) {
        // The host activity must extend BaseViewActivity, because each case casts to it to open
        // the target screen.
        switch (v.getId()){
            case R.id.edit_my_view:
                ((BaseViewActivity) getActivity()).openActivity(EditMyActivity.class);
                break;
            case R.id.practice_view:
                ((BaseViewActivity) getActivity()).openActivity(MyPracticeActivity.class);
                break;
            case R.id.setup_view:
                ((BaseViewActivity) getActivity()).openActivity(SetUpActivity.class);
                break;
        }
    }
}
