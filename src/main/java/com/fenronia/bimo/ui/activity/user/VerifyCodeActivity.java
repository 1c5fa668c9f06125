/*
 * Screen that takes the SMS code for changing the phone number and shows the outcome. onCreate
 * builds a VerifyCodePresenter, looks up views, passes the phone number from the launching
 * intent's "phone" extra to the presenter, and then wires listeners. That order matters because
 * loadPhone writes into tvPhone and into the presenter. The code view's completion callbacks keep
 * inputComplete and the confirm button in step and push the entered code to the presenter, and the
 * confirm button then calls changePhone. The presenter answers through showChangeSuccess or
 * showChangeFailed; each shows a non-cancelable dialog whose button returns to settings and
 * broadcasts the end of the change.
 */
package com.fenronia.bimo.ui.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.custom.vertifycode.CustomVerifyCodeView;
import com.fenronia.bimo.presenter.SmsCodeView;
import com.fenronia.bimo.presenter.impl.VerifyCodePresenter;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.view.ReportView;

/**
 * Phone-change verification screen: the code is entered here, and the presenter reports whether
 * the change went through.
 */
public class VerifyCodeActivity extends Base2Activity implements ReportView {

    private SmsCodeView presenter;
    private CustomVerifyCodeView codeView;
    private TextView tvPhone;
    private Button confirmButton;
    private RelativeLayout rlBack;
    /**
     * True only between an onInputComplete and the next onInputIncomplete; it drives whether the
     * confirm button is enabled.
     */
    private boolean inputComplete = false;
    private String phoneExtra;
    private String code;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        // Created before loadPhone, which passes the phone number into it.
        presenter = new VerifyCodePresenter(this);

        initViews();
        loadPhone();
        bindListeners();
    }

    /**
     * 获取注册手机号码并加载至TextView
     */
    public void loadPhone() {
        // Taken from the intent extra "phone"; if the extra is absent this is null, so the label
        // shows empty text and the presenter is given null.
        phone = getIntent().getStringExtra("phone");
        tvPhone.setText(phone);

        presenter.setPhone(phone);
    }

    private void bindListeners() {
        //返回
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //验证码输入监听
        codeView.setInputCompleteListener(new CustomVerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete() {
                code = codeView.getEditContent();
                inputComplete = true;
                // Passes the full code on to the presenter and enables the confirm button.
                onCodeEntered();
                updateConfirmButton();
            }

            @Override
            public void onInputIncomplete() {
                // Editing a full code back to a shorter one disables the button again; the code
                // last passed to the presenter stays as it was.
                inputComplete = false;
                updateConfirmButton();
            }
        });

        //确定更改
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button goes through the presenter's changePhone.
                presenter.changePhone();
            }
        });
    }

    @Override
    public void onCodeEntered() {

        presenter.setCode(code);
    }

    @Override
    public void updateConfirmButton() {
        if (inputComplete) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
    }

    //初始化控件
    private void initViews() {
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        codeView = (CustomVerifyCodeView) findViewById(R.id.verify_code_view);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
    }

    @Override
    public void showChangeSuccess() {//更换成功

        // Inflated without a parent, since the view becomes the dialog's content below.
        View successView = getLayoutInflater().inflate(R.layout.dialog_chang_success, null);

        Button btnRe = (Button)successView.findViewById(R.id.btn_confirm);
        // Declared before the click listener so the listener can capture it and dismiss it.
        Dialog exitDialog = new Dialog(this, R.style.CommonDialog);
        btnRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exitDialog.dismiss();
                Navigator.openSetUpAndFinish(VerifyCodeActivity.this);
                // Tells any receiver registered for this action that the phone-change flow has
                // ended; the failure dialog sends the same action.
                Intent intent = new Intent("com.fenronia.bimo.changePhoneEnd");
                sendBroadcast(intent);

            }
        });

        // Neither back nor a tap outside closes it, so the only way out is the button.
        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(successView);
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored to the top and pushed down by the y183 dimension; the int cast drops any
        // fraction of a pixel.
        window.setGravity(Gravity.TOP);
        lp.y = (int) getResources().getDimension(R.dimen.y183);
        window.setAttributes(lp);
        exitDialog.show();



    }


    @Override
    public void showChangeFailed() {//更换失败

        View stopView = getLayoutInflater().inflate(R.layout.dialog_chang_error, null);

        Button btnBack = (Button)stopView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves the same way as the success path: back to settings, then the
                // end-of-change broadcast.
                Navigator.openSetUpAndFinish(VerifyCodeActivity.this);
                Intent intent = new Intent("com.fenronia.bimo.changePhoneEnd");
                sendBroadcast(intent);


            }
        });

        // Uses the inviteCodeDialog style rather than the success dialog's CommonDialog; placement
        // and cancel rules are the same.
        Dialog exitDialog = new Dialog(this, R.style.inviteCodeDialog);

        exitDialog.setCancelable(false);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(stopView);
        Window window = exitDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.y = (int) getResources().getDimension(R.dimen.y183);
        window.setAttributes(lp);
        exitDialog.show();

    }
}
