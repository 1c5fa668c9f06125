/*
 * Shows the user's bound phone number in masked form and starts the change-phone flow through the
 * presenter. The number comes from the 'phoneNum' extra and is kept in a field, so the change
 * button can pass it to openEditPhone. A broadcast with the changePhoneEnd action closes this
 * screen; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PayResultListener;
import com.fenronia.bimo.presenter2.ToastPresenterImpl;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.view.TipView;

public class PhoneActivity extends Base2Activity implements TipView{
    private TextView savedPhoneText,changePhoneButton;
    private RelativeLayout backButton;
    private PayResultListener presenter;
    private String phone;
    private BroadcastReceiver finishReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        presenter=new ToastPresenterImpl(this);
        registerReceiver(finishReceiver,new IntentFilter("com.fenronia.bimo.changePhoneEnd"));
        findViews();
        showMaskedPhone();
        bindClicks();
    }

    public void showMaskedPhone(){
        Intent intent=getIntent();
        // phoneNum must be non-null and at least three characters long, or the substring calls
        // below throw. For 12345678901 the shown text is 123******01.
        phone=intent.getStringExtra("phoneNum");
        // first three digits, masked middle, last two digits
        String maskedPhone = phone.substring(0, 3) + "******" + phone.substring(phone.length() - 2);
        savedPhoneText.setText(maskedPhone);
    }

    private void bindClicks(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full number kept from the extra, not the masked text on screen.
                presenter.openEditPhone(phone);
            }
        });
    }

    private void findViews(){
        changePhoneButton=(TextView)findViewById(R.id.tv_change_phone);
        savedPhoneText=(TextView)findViewById(R.id.tv_saved_phone);
        backButton=(RelativeLayout)findViewById(R.id.rl_back);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
