/*
 * Collects a search keyword and returns it to the caller under the 'text' extra with result code
 * 65. A hint row is shown until it is tapped, and then it is swapped for the input with the
 * keyboard opened. The keyboard's search action returns the typed text, while back and cancel
 * return an empty string with the same code. A 'content' extra that differs from the placeholder
 * text prefills the input.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.ui.activity.Base2Activity;

public class MySearchActivity extends Base2Activity{
    private RelativeLayout backButton,editLayout,cancelButton;
    private TextView editButton;
    private EditText searchInput;
    private LinearLayout searchHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_search);
        findViews();
        bindClicks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        // Runs on every resume with the same launch intent. Content equal to the placeholder
        // leaves the hint showing. Anything else, including a missing extra (null, since equals on
        // null is false), hides the hint and shows the input filled with content.
        if(!("输入关键字").equals(content)) {
            searchHint.setVisibility(View.GONE);
            searchInput.setVisibility(View.VISIBLE);
            searchInput.setText(content);
        }
    }

    private void bindClicks(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and cancel both return an empty 'text' under code 65, so the caller cannot
                // tell a cancel from an empty search by the result alone.
                Intent intent = new Intent();
                intent.putExtra("text", "");
                setResult(65, intent);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("text", "");
                setResult(65, intent);
                finish();
            }
        });

        searchHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchHint.setVisibility(View.GONE);
                searchInput.setVisibility(View.VISIBLE);
                // requestFocus only succeeds on a focusable view, so focusability is set first;
                // showSoftInput then opens the keyboard for the input.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchInput, 0);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is closed before finishing, and the text is returned as typed,
                    // without trimming.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String content = searchInput.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("text", content);
                    setResult(65, intent);
                    finish();
                    return true;
                }
                // Other editor actions return false, so the framework handles them as usual.
                return false;
            }
        });

    }

    private void findViews(){
        cancelButton=(RelativeLayout)findViewById(R.id.rl_cancel);
        searchHint=(LinearLayout)findViewById(R.id.ll_search_hint);
        searchInput=(EditText)findViewById(R.id.et_search);
        editLayout=(RelativeLayout)findViewById(R.id.rl_edit);
        editButton=(TextView)findViewById(R.id.tv_edit);
        backButton=(RelativeLayout)findViewById(R.id.rl_back);
    }
}
