/*
 * Lets the user type a search keyword and returns it to the activity that started this one.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;

public class PracticeSearchActivity extends BaseViewActivity implements View.OnClickListener {

    View searchButton;
    EditText searchInput;

    @Override
    public void initParams() {
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_practice_search);

        searchInput = (EditText) findViewById(R.id.search_view);
        searchButton = findViewById(R.id.btn_search_view);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        searchButton.setOnClickListener(this);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backsearch;
    }

    /**
     * Returns the trimmed text under 'returnvalue' with result code 1. Both practice lists read
     * only the extra and ignore the code, so an empty or all-space entry comes back as an empty
     * keyword.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search_view:
                Intent intent = new Intent();
                intent.putExtra("returnvalue", searchInput.getText().toString().trim());
                setResult(1, intent);
                finish();
                break;
        }
    }
}
