/*
 * Builds the same compound text field as CustomEditView, from the same layout, and also makes a
 * verification label visible whose text callers set with setVerfiy. Construction reads the icon,
 * hint and input-type attributes, inflates and wires the views, then applies the attributes. Focus
 * swaps the leading icon. A text watcher added 100 ms later toggles the clear icon, resets the
 * background when the text is emptied and hides the error row. showError and hideError control the
 * error row, and getText returns the current input.
 */
package com.fenronia.bimo.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;

public class CustomEditViewVerfiy extends LinearLayout implements TextWatcher {

	private int checkedImageRes, normalImageRes, inputMode;
	private String hint;

	private EditText editText;
	private ImageView clearView, topImageView;
	private View showView, errorView;
	/**
	 * verifyTextView is shown at construction and filled through setVerfiy. errorTextView carries
	 * the message passed to showError.
	 */
	private TextView errorTextView, verifyTextView;

	/**
	 * Returns the inner views so callers can add listeners or adjust them.
	 */
	public EditText getName_edit_view() {
		return editText;
	}

	public ImageView getClear_edit_view() {
		return clearView;
	}

	@SuppressLint("NewApi")
	public CustomEditViewVerfiy(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	public CustomEditViewVerfiy(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CustomEditViewVerfiy(Context context, AttributeSet attrs) {
		super(context, attrs);

		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.edit_style_custom);
			// -1 means no icon, and inputMode 1 switches to password input.
			normalImageRes = a.getResourceId(R.styleable.edit_style_custom_edit_icon_normal, -1);
			checkedImageRes = a.getResourceId(R.styleable.edit_style_custom_edit_icon_pressed, -1);
			hint = a.getString(R.styleable.edit_style_custom_edit_text_hint);
			// When the attribute is absent the value is 100, which no switch case matches, so the
			// input type is left as the layout sets it.
			inputMode = a.getInt(R.styleable.edit_style_custom_edit_type, 100);

			a.recycle();
		}
		// initViews has to run before applyAttributes, because applying the attributes writes into
		// the inflated views.
		initViews();
		applyAttributes();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_layout_view, null);
		// Because inflation used a null root, the layout params here define the content's size:
		// full width, wrapped height.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText = (EditText) view.findViewById(R.id.name_edit_view);
		clearView = (ImageView) view.findViewById(R.id.clear_edit_view);
		topImageView = (ImageView) view.findViewById(R.id.top_image_view);
		errorView = view.findViewById(R.id.edit_error_view);
		showView = view.findViewById(R.id.edit_show_view);
		verifyTextView = (TextView) view.findViewById(R.id.verfiy_text_view);
		// The label is forced visible here, whatever visibility the shared layout gives it.
		verifyTextView.setVisibility(VISIBLE);
		errorTextView = (TextView) view.findViewById(R.id.error_text_view);

		clearView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This empties the field, and if the watcher is registered, onTextChanged then
				// hides this icon.
				editText.setText("");
			}
		});

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					// When the pressed icon attribute was not given, checkedImageRes is -1 or 0,
					// and that value is passed as is.
					topImageView.setImageResource(checkedImageRes);
				} else {
					topImageView.setImageResource(normalImageRes);
				}
			}
		});

		// 延迟一点注册addTextChangedListener(this);
		new android.os.Handler().postDelayed(new Runnable() {
			public void run() {
				// Text changes during the first 100 ms are not seen by onTextChanged.
				editText.addTextChangedListener(CustomEditViewVerfiy.this);
				// Text set before the watcher was added still shows the clear button.
				if (editText.length() > 0) {
					clearView.setVisibility(VISIBLE);
				}
			}
		}, 100);
	}

	private void applyAttributes() {

		if (normalImageRes != -1) {
			topImageView.setImageResource(normalImageRes);
		}
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		switch (inputMode) {
			// Input type becomes text with the password variation, so characters are masked.
			case 1:
				editText.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				break;

			default:

				break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only while there is text; emptying also resets the background.
		if (s.length() > 0) {
			clearView.setVisibility(VISIBLE);
		} else {
			showView.setBackgroundResource(R.drawable.common_edit_normal);
			clearView.setVisibility(GONE);
		}
		// The error row is made INVISIBLE, keeping its height, unlike hideError, which uses GONE.
		errorView.setVisibility(INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setImageRes(int res) {
		topImageView.setImageResource(res);
	}

	public void showError(String errorText) {

		errorView.setVisibility(View.VISIBLE);
		// The error background is reset only when the text is later emptied, not by hideError.
		showView.setBackgroundResource(R.drawable.common_edit_error);
		errorTextView.setText(errorText);
	}

	public void hideError() {

		errorView.setVisibility(View.GONE);
	}

	public String getText() {
		// Returns "" only if called before the views were inflated.
		return (editText != null) ? editText.getText().toString() : "";
	}

	/**
	 * Changes only the label text; the input field and error state are untouched.
	 */
	public void setVerfiy(String text) {
		verifyTextView.setText(text);
	}
}
