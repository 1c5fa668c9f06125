/*
 * Shows the stored scores for one practised word and lets the user delete that word's record. The
 * word arrives as a parcelable under 'value', and its word id plus the session user id key both
 * the score fetch and the delete. The clear button opens a yes/no dialog whose buttons report back
 * to this same onClick. A confirmed delete closes the screen once onSuccess runs.
 */
package com.fenronia.bimo.ui.activity.user;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.data.entity.WordRecordResult;
import com.fenronia.bimo.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 评分记录
 */
public class ScoreRecordActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Set from the 'value' extra in initParams; loadScores, deleteRecord and initData all read it
     * without a null check, so the extra is required.
     */
    BimoWriterecord record;
    Button wordButton;
    TextView averageScoreText;
    TextView firstScoreText;
    TextView secondScoreText;
    TextView thirdScoreText;
    Button clearButton;
    /**
     * Dialog buttons, reassigned each time the dialog is built; their clicks arrive in onClick by
     * id.
     */
    View yesButton;
    View noButton;


    @Override
    public void initParams() {
        record = (BimoWriterecord) extras.getParcelable("value");
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_score_record);
        setTitle("评分记录");
        wordButton = (Button) findViewById(R.id.text_font_view);
        averageScoreText = (TextView) findViewById(R.id.average_score_view);
        firstScoreText = (TextView) findViewById(R.id.first_score_view);
        secondScoreText = (TextView) findViewById(R.id.second_score_view);
        thirdScoreText = (TextView) findViewById(R.id.three_score_view);
        clearButton = (Button) findViewById(R.id.btn_clear_view);
    }

    @Override
    public void initData() {
        loadScores();
        // The word name on the button comes from the passed record, not from the fetched result.
        wordButton.setText(record.getWordname());
    }

    @Override
    public void initListeners() {
        clearButton.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_view:
                // A fresh view and dialog are built on each tap of clear, and the inherited
                // confirmDialog field is overwritten, so the yes and no cases act on the latest
                // dialog.
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip_yes_no, null);
                noButton = view.findViewById(R.id.btn_no_view);
                noButton.setOnClickListener(this);
                yesButton = view.findViewById(R.id.btn_yes_view);
                yesButton.setOnClickListener(this);
                // confirmDialog is inherited from BaseViewActivity.
                confirmDialog = new Dialog(this, R.style.inviteCodeDialog);
                confirmDialog.setContentView(view);
                confirmDialog.show();
                break;
            case R.id.btn_no_view:
                confirmDialog.dismiss();
                break;
            case R.id.btn_yes_view:
                // The dialog is dismissed once deleteRecord returns, whatever the request's
                // outcome; the screen finishes only in onSuccess.
                deleteRecord();
                confirmDialog.dismiss();
                break;
        }
    }

    private void deleteRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserSession.getInstance().getUserInfo(this).getUser_id());
        map.put("word_id", record.getWordId());
        PresenterCache.getInstance().getFileApi(ScoreRecordActivity.class).deleteRecord(map, new BaseApiObserver<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Shows the server's message before closing.
                showToast(baseResponse.getMessage());
                finish();
            }
        });
    }

    /**
     * 我的评分记录(我的练）
     */
    private void loadScores() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", UserSession.getInstance().getUserInfo(this).getUser_id());
        map.put("word_id", record.getWordId());
        PresenterCache.getInstance().getFileApi(ScoreRecordActivity.class).fetchWriteRecords(map, new BaseApiObserver<WordRecordResult>(this) {
            @Override
            public void onSuccess(WordRecordResult wordRecordResult) {

                // A result of "0" fills the four score fields from the response; any other value
                // shows the response message in a toast and leaves the fields as laid out.
                if ("0".equals(wordRecordResult.getResult())) {
                    firstScoreText.setText(wordRecordResult.getFirstScore());
                    secondScoreText.setText(wordRecordResult.getSecondScore());
                    thirdScoreText.setText(wordRecordResult.getThirdScore());
                    averageScoreText.setText(wordRecordResult.getAverageScore());
                } else {
                    Toast.makeText(ScoreRecordActivity.this, wordRecordResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
