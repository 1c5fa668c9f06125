/*
 * A compound view that inflates a layout holding four TextView boxes and an EditText with its
 * cursor hidden. Each text change copies the EditText content into editContent, tells the optional
 * listener whether at least codeLength characters are present, then writes one character into each
 * box and blanks the rest.
 */
package com.fenronia.bimo.custom.vertifycode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;

public class CustomVerifyCodeView extends RelativeLayout {
    private EditText editText;
    private TextView[] codeViews;
    /**
     * The array size comes from this value, but the lookups below fill exactly four fixed ids. A
     * larger value leaves null slots that the text loop would dereference.
     */
    private static int codeLength = 4;
    private String editContent;

    public CustomVerifyCodeView(Context context) {
        this(context, null);
    }

    public CustomVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is attached to this view, so the findViewById calls below search it.
        View.inflate(context, R.layout.view_verify_code, this);
        codeViews = new TextView[codeLength];
        codeViews[0] = (TextView) findViewById(R.id.tv_0);
        codeViews[1] = (TextView) findViewById(R.id.tv_1);
        codeViews[2] = (TextView) findViewById(R.id.tv_2);
        codeViews[3] = (TextView) findViewById(R.id.tv_3);
        editText = (EditText) findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);
        initTextWatcher();
    }

    private void initTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stays null until the first text change, so getEditContent returns null before
                // any input.
                editContent = editText.getText().toString();
                if (inputCompleteListener != null) {
                    // Longer input also counts as complete. For "12345" the listener gets
                    // onInputComplete, and the boxes show 1, 2, 3 and 4.
                    if (editContent.length() >= codeLength) {
                        inputCompleteListener.onInputComplete();
                    } else {
                        inputCompleteListener.onInputIncomplete();
                    }
                }
                // Boxes past the content length are cleared, so deleting a character blanks its
                // box.
                for (int i = 0; i < codeLength; i++) {
                    if (i < editContent.length()) {
                        codeViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        codeViews[i].setText("");
                    }
                }
            }
        });
    }

    private OnInputCompleteListener inputCompleteListener;

    /**
     * Only later text changes reach the listener; setting it does not report the current text.
     */
    public void setInputCompleteListener(OnInputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent(){
        return editContent;
    }

    public interface OnInputCompleteListener {
        /**
         * 输入完成监听
         */
        void onInputComplete();

        /**
         * 输入未完成监听
         */
        void onInputIncomplete();

    }
}
