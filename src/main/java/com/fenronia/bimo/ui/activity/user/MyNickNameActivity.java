/*
 * Edits one profile text field, chosen by the int 'value' extra: 1 means nickname and 2 means
 * signature. The mode picks the title and the starting text. A tap on the skip view sends the
 * edited text through updatePerson under the matching key, and the screen closes once that call
 * succeeds. Any other mode sets no title, and the tap does nothing.
 */
package com.fenronia.bimo.ui.activity.user;

import android.view.View;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改昵称
 */
public class MyNickNameActivity extends BaseViewActivity implements View.OnClickListener {
    EditText nameInput;
    View skipView;
    /**
     * Read from the 'value' extra; only 1 and 2 have any effect anywhere in this class.
     */
    int mode = 0;
    private String content;

    @Override
    public void initParams() {
        mode = extras.getInt("value");
        // getString returns null when the extra is absent.
        content=extras.getString("content");

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_nickname_edit);
        nameInput = (EditText) findViewById(R.id.et_text);
        skipView = findViewById(R.id.skip_view);
        if(mode==1){
            setTitle("更改名字");
            nameInput.setText(UserSession.getInstance().getUserInfo(this).getNickname());
        }else if(mode==2){
            setTitle("个性签名");
            nameInput.setText(UserSession.getInstance().getUserInfo(this).getSignature());
        }

    }

    @Override
    public void initData() {
        // Sets the field to the 'content' extra, replacing any text already there, including the
        // session value if initViews put it there earlier.
        nameInput.setText(content);
    }

    @Override
    public void initListeners() {
        skipView.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitlesave;
    }

    /**
     * Sends user_id, the edited text under 'nickname' and ftype "2". The text goes as typed,
     * without trimming, and this code calls finish only from onSuccess.
     */
    private void saveNickname() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserSession.getInstance().getUserInfo(this).getUser_id());
        map.put("nickname", nameInput.getText().toString());
        map.put("ftype", "2");
        PresenterCache.getInstance().getHttpPresenter(MyNickNameActivity.class).updatePerson(map, new BaseApiObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                finish();
            }


        });
    }
    /**
     * Same request as saveNickname, except that the text is sent under 'signature'.
     */
    private void saveSignature() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserSession.getInstance().getUserInfo(this).getUser_id());
        map.put("signature", nameInput.getText().toString());
        map.put("ftype", "2");
        PresenterCache.getInstance().getHttpPresenter(MyNickNameActivity.class).updatePerson(map, new BaseApiObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                finish();
            }


        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skip_view:
                if(mode==1){
                    saveNickname();
                }else if(mode==2){
                    saveSignature();
                }

                break;
            default:
                break;
        }
    }
}
