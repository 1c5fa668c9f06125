/*
 * Shows the second profile page, with the account name, avatar and signature taken from the cached
 * user info on each resume. Each of the six layouts opens its own screen through Navigator. The
 * screen uses no title bar. Views are looked up in initViews, and initListeners then reads them,
 * so it relies on initViews having run first.
 */
package com.fenronia.bimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.CardView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 我的-个人中心2
 */

public class MyFragment2 extends BaseViewFragment implements CardView {

    protected ImmersionBar immersionBar;
    private LinearLayout courseLayout;
    private LinearLayout practiceLayout;
    private LinearLayout orderLayout;
    private LinearLayout settingLayout;
    private LinearLayout helpLayout;
    private LinearLayout editButtonLayout;

    private TextView signatureView;
    private TextView accountView;
    private ImageView avatarView;
    /**
     * Replaced on every resume with the cached user info.
     */
    private UserInfo userInfo;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.fragment_my2);

        settingLayout = (LinearLayout) getView().findViewById(R.id.ll_my_setting);
        helpLayout = (LinearLayout) getView().findViewById(R.id.ll_my_help);
        orderLayout = (LinearLayout) getView().findViewById(R.id.ll_my_order);
        practiceLayout = (LinearLayout) getView().findViewById(R.id.ll_my_practice);
        courseLayout = (LinearLayout) getView().findViewById(R.id.ll_my_kecheng);
        editButtonLayout = (LinearLayout) getView().findViewById(R.id.btn_edit);
        signatureView = (TextView) getView().findViewById(R.id.tv_signature);
        avatarView = (ImageView) getView().findViewById(R.id.iv_account);
        accountView = (TextView) getView().findViewById(R.id.tv_account);


    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // The info is read again on each resume, so profile changes made on other screens show up
        // on return.
        userInfo = UserSession.getInstance().getCachedUserInfo(getActivity());

        // An empty nickname falls back to the phone number stored in preferences, so the account
        // line always has a value.
        if (userInfo.getNickname().isEmpty()) {
            accountView.setText(PrefsStore.getPhoneNumber(getActivity()));
        } else {
            accountView.setText(userInfo.getNickname());
        }
        // The avatar is loaded unblurred, with its own placeholder image.
        ImageLoader.with(this)
                .load(userInfo.getImg())
                .placeholder(R.mipmap.my_user_pic)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(avatarView);

        // A non-empty signature is shown as it is; an empty one is replaced by a fixed prompt.
        if (!userInfo.getSignature().isEmpty()) {
            signatureView.setText(userInfo.getSignature());
        } else {
            signatureView.setText("写好书法要先想好签名~");
        }
    }


    @Override
    public void initListeners() {


        // Each listener passes the host activity to the matching Navigator method.
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSetUp(getActivity());
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openHelp(getActivity());
            }
        });

        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyLesson(getActivity());
            }
        });

        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyOrder(getActivity());
            }
        });
        practiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyPractice(getActivity());
            }
        });

        editButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openEditMyProfile(getActivity());
            }
        });
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }
}
