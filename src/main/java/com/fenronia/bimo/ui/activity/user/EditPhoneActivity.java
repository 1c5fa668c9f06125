/*
 * First step of changing the phone number. It shows the number passed in the "phoneNum" extra, and
 * on "next" hands the typed number to presenter.sendCode. The screen stays open until a broadcast
 * with the changePhoneEnd action arrives. That receiver is registered in onCreate and unregistered
 * in onDestroy, which lets a later step close this screen.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.ResultView;
import com.fenronia.bimo.presenter2.EditPhonePresenterImpl;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.view.EmptyView;

//更改手机号码页面
public class EditPhoneActivity extends Base2Activity implements EmptyView {

    private EditText phoneEdit;
    private TextView nextButton;
    private RelativeLayout backLayout;
    private String phone;
    private ResultView presenter;

    /**
     * Finishes this activity on any intent that matches its filter, whatever its extras.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent mIntent) {
            EditPhoneActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        presenter = new EditPhonePresenterImpl(this);
        // Registered for the activity's whole lifetime and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver(finishReceiver, new IntentFilter("com.fenronia.bimo.changePhoneEnd"));
        initView();
        fillView();
        initListener();
    }

    public void fillView() {
        phone = this.getIntent().getStringExtra("phoneNum");
        phoneEdit.setText(phone);
        // Places the cursor after the prefilled text; for an 11-character number it goes to index
        // 11.
        phoneEdit.setSelection(phoneEdit.getText().length());
    }

    private void initListener() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPhoneActivity.this.finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the text at click time, so any edits the user made are sent rather than
                // the original extra.
                String phone =  EditPhoneActivity.this.phoneEdit.getText().toString();
                EditPhoneActivity.this.presenter.sendCode(phone);
            }
        });
    }

    private void initView() {
        nextButton = (TextView) findViewById(R.id.tv_next);
        phoneEdit = (EditText) findViewById(R.id.et_edit_phone);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
