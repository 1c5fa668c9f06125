/*
 * Edits one piece of text for a calling screen. The "value" extra picks nickname (1) or signature
 * (2) and sets the title, and "content" pre-fills the field. Confirm returns the text under
 * "content" with a result code equal to the type. The back row finishes without setting a result.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.ui.activity.Base2Activity;

//修改名字、个性签名页面
public class EditTextActivity extends Base2Activity {

    private EditText contentEdit;
    private RelativeLayout confirmLayout;
    private RelativeLayout backLayout;
    private TextView titleText;


    private int type; //类型：1、更改名字，2、个性签名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        initView();
        fillView();
        initListener();
    }

    public  void fillView(){
        Bundle param = this.getIntent().getExtras();
        type = param.getInt("value");
        String content = param.getString("content");
        // For any other type the title keeps the text set in the layout.
        if (type == 1) {
            titleText.setText("更改名字");
        } else if (type == 2) {
            titleText.setText("个性签名");
        }
        contentEdit.setText(content);
    }
    private void initListener() {
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("content", content);
                // The result code equals the type so the caller can tell which field changed. For
                // any other type no result is set, yet the screen still closes.
                if (type == 1) {
                    EditTextActivity.this.setResult(1, intent);
                } else if (type == 2) {
                    EditTextActivity.this.setResult(2, intent);
                }
                // Closes through onBackPressed after setResult, so the result set just above is
                // delivered to the caller.
                EditTextActivity.this.onBackPressed();
            }
        });
        // Finishing without setResult returns RESULT_CANCELED (0), which EditMyActivity2's result
        // switch ignores.
        backLayout.setOnClickListener(view -> finish());
    }

    private void initView() {
        contentEdit = (EditText) findViewById(R.id.et_text);
        confirmLayout = (RelativeLayout) findViewById(R.id.rl_confirm);
        titleText = (TextView) findViewById(R.id.tv_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
    }

}
