/*
 * Collects invoice details for the orders passed in the launching intent and submits them through
 * an invoice presenter, which receives this activity as its view. onCreate binds the views, builds
 * the presenter, registers two broadcast receivers, starts the area and invoice loads, and then
 * wires the listeners. Every edit, type change, area tap and payment choice reruns
 * updateSubmitButton, which enables submit only when the fields required for the current state are
 * filled. A success broadcast opens a dialog, and that dialog's button broadcasts the close action
 * that finishes this screen.
 */
package com.fenronia.bimo.ui.activity.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.UserInfoView;
import com.fenronia.bimo.presenter2.InvoicePresenterImpl;
import com.fenronia.bimo.view.SearchView;
import com.fenronia.bimo.data.entity.AreaItem;
import com.fenronia.bimo.ui.activity.Base2Activity;

import java.util.ArrayList;

public class InvoiceActivity extends Base2Activity implements TextWatcher, SearchView {
    private static final String logTag = "InvoiceActivity";

    /**
     * Declared as UserInfoView but built as InvoicePresenterImpl in onCreate. Every load, pick and
     * submit goes through it.
     */
    private UserInfoView presenter;

    private RelativeLayout backLayout;
    private RadioGroup typeGroup;
    private RadioButton personRadio, businessRadio;
    private EditText nameEdit, taxEdit, recipientEdit, phoneEdit, addressEdit;
    private TextView moneyText, contentText, areaText, typeText;
    private Button submitButton;
    private ImageView wxChooseIcon, alipayChooseIcon;
    private LinearLayout businessTaxLayout, areaPickerLayout, wxLayout, alipayLayout, payContentLayout;
    private TextView wxTotalText, alipayTotalText, payTitleText;

    /**
     * Set true on any check change of either radio button and never reset. It is one of the gates
     * in updateSubmitButton.
     */
    private boolean typeChosen = false;
    /**
     * Set only in the area picker's select callback, together with area.
     */
    private boolean areaChosen = false;
    /**
     * Set by tapping either payment row, and payType records which row it was.
     */
    private boolean payChosen = false;
    /**
     * When true, updateSubmitButton also requires the tax field.
     */
    private boolean isBusiness = false;
    /**
     * Chooses between the two rule sets in updateSubmitButton. When true a payment choice is not
     * required, and when false it is.
     */
    private boolean taxRequired = false;

    /**
     * 1 for a personal invoice and 0 for a business one, set by the radio group listener. It stays
     * at the int default of 0 until a choice is made.
     */
    private int invoiceType;
    private String money, invoiceName, invoiceTax, recipient, phone, area, detailAddress;
    /**
     * 0 for WeChat Pay and 1 for Alipay. It defaults to 0 before either row is tapped.
     */
    private int payType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        // Views must be bound before loadOrderData, because it writes moneyText straight away, and
        // before the listeners are attached.
        initViews();
        presenter = new InvoicePresenterImpl(this);
        // Both receivers stay registered until onDestroy. The close action string must match the
        // one that showSuccessDialog broadcasts.
        registerReceiver(closeReceiver, new IntentFilter("com.fenronia.bimo.invoice.close"));
        registerReceiver(successReceiver, new IntentFilter("com.fenronia.bimo.invoice.success"));
        loadOrderData();
        bindListeners();
    }

    /**
     * Starts the area load, then reads the money and order-id extras from the launching intent and
     * asks the presenter for the invoice of those orders. The intent's amount is shown at once and
     * showMoney may replace it later. A missing extra comes back as null.
     */
    public void loadOrderData() {
        presenter.loadAllAreas();
        money = this.getIntent().getStringExtra("money");
        String orderIds = this.getIntent().getStringExtra("orderIds");
        presenter.loadInvoice(orderIds);
        moneyText.setText(money);
    }

    private void bindListeners() {
        // 返回键
        backLayout.setOnClickListener(v -> InvoiceActivity.this.finish());
        // 地区选择
        areaPickerLayout.setOnClickListener(v -> {
            // areaChosen changes only in the picker's select callback. So the check just after
            // this call still sees the value from before the new choice.
            presenter.pickArea();
            updateSubmitButton();
        });
        // 微信支付
        wxLayout.setOnClickListener(v -> {
            // Swaps the two check icons so only one payment row looks selected.
            wxChooseIcon.setImageResource(R.mipmap.my_lesson_selected);
            alipayChooseIcon.setImageResource(R.mipmap.my_lesson_unselected);
            payChosen = true;
            payType = 0;
            updateSubmitButton();
        });
        // 支付宝支付
        alipayLayout.setOnClickListener(v -> {
            alipayChooseIcon.setImageResource(R.mipmap.my_lesson_selected);
            wxChooseIcon.setImageResource(R.mipmap.my_lesson_unselected);
           payChosen = true;
            payType = 1;
            updateSubmitButton();
        });
        // 发票类型选择
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Each branch updates the type state before calling updateSubmitButton, so the check
            // sees the new type.
            switch (checkedId) {
                case R.id.rb_type_person:
                    businessTaxLayout.setVisibility(View.GONE);
                    isBusiness = false;
                    invoiceType = 1;
                    updateSubmitButton();
                    break;
                case R.id.rb_type_business:
                    businessTaxLayout.setVisibility(View.VISIBLE);
                    isBusiness = true;
                    invoiceType = 0;
                    updateSubmitButton();
                    break;
            }
        });
        // This also fires for the uncheck that happens when the group switches buttons, so
        // typeChosen becomes true on the first choice and never returns to false.
        personRadio.setOnCheckedChangeListener((buttonView, isChecked) -> typeChosen = true);
        businessRadio.setOnCheckedChangeListener((buttonView, isChecked) -> typeChosen = true);
        // 提交
        submitButton.setOnClickListener(v -> {
            // Reads the field texts at tap time. The untrimmed text is what gets sent, even though
            // the enable check trims.
            invoiceName = nameEdit.getText().toString();
            invoiceTax = taxEdit.getText().toString();
            recipient = recipientEdit.getText().toString();
            phone = phoneEdit.getText().toString();
            detailAddress = addressEdit.getText().toString();

            Log.i(logTag,"上传数据："+invoiceType+","+invoiceName+","+invoiceTax+","+money+","+recipient+","+phone+","+area+","+detailAddress+","+payType);
            // area holds the picker text only if the picker callback has run. invoiceTax is sent
            // for personal invoices too, holding whatever the hidden field contains.
            presenter.submitInvoice(invoiceType, invoiceName, invoiceTax, money, recipient, phone, area,  detailAddress, payType);
            // Disabling the button blocks repeat taps until a later edit or selection reruns
            // updateSubmitButton and enables it again.
            submitButton.setEnabled(false);
        });
        // This activity is the TextWatcher for all five fields, so typing in any of them rechecks
        // the button.
        nameEdit.addTextChangedListener(this);
        taxEdit.addTextChangedListener(this);
        recipientEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        addressEdit.addTextChangedListener(this);
    }

    private void initViews() {
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        alipayTotalText = (TextView) findViewById(R.id.tv_alipay_total_money);
        wxLayout = (LinearLayout) findViewById(R.id.ll_wx);
        wxTotalText = (TextView) findViewById(R.id.tv_wx_total_money);
        addressEdit = (EditText) findViewById(R.id.et_detail_address);
        areaPickerLayout = (LinearLayout) findViewById(R.id.ll_area_picker);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        recipientEdit = (EditText) findViewById(R.id.et_recipient);
        moneyText = (TextView) findViewById(R.id.tv_invoice_money);
        contentText = (TextView) findViewById(R.id.tv_invoice_content);
        taxEdit = (EditText) findViewById(R.id.et_invoice_tax);
        nameEdit = (EditText) findViewById(R.id.et_invoice_name);
        personRadio = (RadioButton) findViewById(R.id.rb_type_person);
        businessRadio = (RadioButton) findViewById(R.id.rb_type_business);
        typeText = (TextView) findViewById(R.id.tv_type);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        areaText = (TextView) findViewById(R.id.tv_area);
        wxChooseIcon = (ImageView) findViewById(R.id.iv_wx_choose);
        alipayChooseIcon = (ImageView) findViewById(R.id.iv_alipay_choose);
        typeGroup = (RadioGroup) findViewById(R.id.rg_type);
        businessTaxLayout = (LinearLayout) findViewById(R.id.ll_business_tax);
        submitButton = (Button) findViewById(R.id.btn_up);
        payTitleText = (TextView) findViewById(R.id.tv_pay_title);
        payContentLayout = (LinearLayout) findViewById(R.id.ll_pay_content);
    }

    /**
     * Builds a three-level picker from nested lists: cityItems.get(i) holds the cities under area
     * i, and districtItems.get(i).get(j) holds the districts under city j of area i. On confirm,
     * the three labels are joined with no separator. For example, picks (0,1,2) give area 0's
     * text, then city [0][1], then district [0][1][2]. The result becomes both the shown text and
     * the submitted area.
     */
    @Override
    public void showAreaPicker(ArrayList<AreaItem> areaItems, ArrayList<ArrayList<String>> cityItems,
                            ArrayList<ArrayList<ArrayList<String>>> districtItems) {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {
            String tx = areaItems.get(options1).getPickerViewText()
                    + cityItems.get(options1).get(options2)
                    + districtItems.get(options1).get(options2).get(options3);
            areaText.setText(tx);
            areaChosen = true;
            area = tx;
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setDividerColor(getResources().getColor(R.color.gray))
                .setTextColorCenter(getResources().getColor(R.color.invoice_text_dark))
                .setSubmitColor(getResources().getColor(R.color.invoice_text_dark))
                .setCancelColor(getResources().getColor(R.color.invoice_text_dark))
                .setContentTextSize(20)
                .setTitleSize(25)
                .setCyclic(false, false, false)
                .setTitleBgColor(0xFFFFFFFF)
                .setBgColor(0xFFF5F5F5)
                .setOutSideCancelable(false)
                .build();
        // The three lists need matching shapes for the indexes used in the callback to stay in
        // range.
        pickerView.setPicker(areaItems, cityItems, districtItems);
        pickerView.show();
    }

    /**
     * Enables submit only when every required field is non-blank after trimming and both a type
     * and an area have been chosen. The tax field is required only for business invoices, and a
     * payment choice only when taxRequired is false. Example: a business invoice with taxRequired
     * false, all fields filled and an area picked, but no payment row tapped, leaves the button
     * disabled.
     */
    @Override
    public void updateSubmitButton() {
        if (isBusiness) {
            if (taxRequired) {
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(taxEdit.getText().toString().trim())
                        || TextUtils.isEmpty(recipientEdit.getText().toString().trim()) || TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                        || TextUtils.isEmpty(addressEdit.getText().toString().trim()) || !typeChosen ||
                        !areaChosen) {
                    submitButton.setEnabled(false);
                }else{
                    submitButton.setEnabled(true);
                }
            } else {
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(taxEdit.getText().toString().trim())
                        || TextUtils.isEmpty(recipientEdit.getText().toString().trim()) || TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                        || TextUtils.isEmpty(addressEdit.getText().toString().trim()) || !typeChosen || !areaChosen
                        || !payChosen) {
                    submitButton.setEnabled(false);
                }else{
                    submitButton.setEnabled(true);
                }
            }
        } else {
            if (taxRequired) {
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(recipientEdit.getText().toString().trim())
                        || TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                        || TextUtils.isEmpty(addressEdit.getText().toString().trim()) || !typeChosen || !areaChosen) {
                    submitButton.setEnabled(false);
                }else{
                    submitButton.setEnabled(true);
                }
            } else {
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim()) || TextUtils.isEmpty(recipientEdit.getText().toString().trim())
                        || TextUtils.isEmpty(phoneEdit.getText().toString().trim())
                        || TextUtils.isEmpty(addressEdit.getText().toString().trim()) || !typeChosen || !areaChosen || !payChosen) {
                    submitButton.setEnabled(false);
                }else{
                    submitButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void showSuccessDialog() {
        // Builds a dialog pinned near the top of the screen. Its confirm button dismisses it and
        // broadcasts the close action, which closeReceiver turns into finish() for this activity.
        final Dialog dialog = new Dialog(this, R.style.inviteCodeDialog);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_invoice_success, null);
        Button submit_btn = (Button) inflate.findViewById(R.id.btn_confirm);
        submit_btn.setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent("com.fenronia.bimo.invoice.close");
            InvoiceActivity.this.sendBroadcast(intent);
        });

        // Back presses and outside taps are blocked, so the confirm button is the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP);
        // Pushes the dialog down from the top edge by the y100 dimension.
        lp.y = (int) getResources().getDimension(R.dimen.y100);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Changes only the displayed amount. The money field is left alone, so submit still sends the
     * amount that came from the intent.
     */
    @Override
    public void showMoney(String amount) {
        if (money != amount) {
            moneyText.setText(amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs for each edit in any of the five watched fields.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Finishes this activity on the close action, which showSuccessDialog sends after confirm.
     */
    private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InvoiceActivity.this.finish();
        }
    };

    /**
     * Opens the success dialog each time the success action arrives while this activity is
     * registered.
     */
    private BroadcastReceiver successReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            InvoiceActivity.this.showSuccessDialog();
        }
    };

    /**
     * Removes the two receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        unregisterReceiver(successReceiver);
    }
}
