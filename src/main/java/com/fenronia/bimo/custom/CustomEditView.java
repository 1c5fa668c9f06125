/*
 * Builds a compound text field by inflating a layout that holds an EditText, a clear icon, a
 * leading icon and an error row, then applying the styled attributes for the icons, hint and input
 * type. Focus swaps the leading icon between the two configured resources. A text watcher,
 * registered 100 ms after construction, shows or hides the clear icon and hides the error row on
 * every edit. showError and hideError drive the error row and the frame background, and getText
 * reads the current input.
 */
package com.fenronia.bimo.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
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

public class CustomEditView extends LinearLayout implements TextWatcher {

	/**
	 * Icon resource IDs and inputMode come from XML. When the view is built without attributes
	 * they keep Java's default 0 rather than -1.
	 */
	private int checkedImageRes, normalImageRes, inputMode;
	private String hint;

	private EditText editText;
	private ImageView clearView, topImageView;
	private View showView, errorView;
	private TextView errorTextView;

	/**
	 * Exposes the inner views so callers can attach their own listeners or change them directly.
	 */
	public EditText getName_edit_view() {
		return editText;
	}

	public ImageView getClear_edit_view() {
		return clearView;
	}

	@SuppressLint("NewApi")
	public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initAttributes(context, attrs);
	}

	public CustomEditView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.edit_style_custom);
			// -1 marks "no icon set" and is checked in applyAttributes.
			normalImageRes = a.getResourceId(R.styleable.edit_style_custom_edit_icon_normal, -1);
			checkedImageRes = a.getResourceId(R.styleable.edit_style_custom_edit_icon_pressed, -1);
			hint = a.getString(R.styleable.edit_style_custom_edit_text_hint);
			// The default 100 matches no case in applyAttributes, so the layout's own input type
			// is kept.
			inputMode = a.getInt(R.styleable.edit_style_custom_edit_type, 100);

			a.recycle();
		}
		// Views must exist before applyAttributes runs, because it writes to editText and
		// topImageView.
		initViews();
		applyAttributes();
	}

	private void initViews() {
		// The layout is inflated with a null root, so its root layout params are dropped; addView
		// then gives it match-parent width and wrap-content height.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.edit_layout_view, null);

		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		editText = (EditText) view.findViewById(R.id.name_edit_view);
		clearView = (ImageView) view.findViewById(R.id.clear_edit_view);
		topImageView = (ImageView) view.findViewById(R.id.top_image_view);
		errorView = view.findViewById(R.id.edit_error_view);
		showView = view.findViewById(R.id.edit_show_view);
		errorTextView = (TextView) view.findViewById(R.id.error_text_view);

		clearView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once the watcher is registered, this empties the field and onTextChanged then
				// hides the clear icon and resets the background.
				editText.setText("");
			}
		});

		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					topImageView.setImageResource(checkedImageRes);
				} else {
					topImageView.setImageResource(normalImageRes);
				}
			}
		});

		// 延迟一点注册addTextChangedListener(this);
		new android.os.Handler().postDelayed(new Runnable() {
			public void run() {
				// Until this runs, edits made in the first 100 ms after construction don't reach
				// onTextChanged, so the icon and error row aren't updated for them.
				editText.addTextChangedListener(CustomEditView.this);
				// Text set before the watcher was added still shows the clear button.
				if (editText.length() > 0) {
					clearView.setVisibility(View.VISIBLE);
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
		// Only value 1 changes the input type, to text with the password variation, which masks
		// typed characters.
		switch (inputMode) {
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
		// Typing the first character shows the clear icon. Deleting the last one hides it and
		// restores the normal background.
		if (s.length() > 0) {
			clearView.setVisibility(View.VISIBLE);
		} else {
			showView.setBackgroundResource(R.drawable.common_edit_normal);
			clearView.setVisibility(View.GONE);
		}
		// INVISIBLE keeps the error row's space in the layout, while hideError uses GONE, which
		// collapses it.
		errorView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void setImageRes(int res) {
		topImageView.setImageResource(res);
	}

	/**
	 * The error background stays until the text becomes empty; hideError does not restore it.
	 */
	public void showError(String errorText) {

		errorView.setVisibility(View.VISIBLE);
		showView.setBackgroundResource(R.drawable.common_edit_error);
		errorTextView.setText(errorText);
	}

	public void hideError() {

		errorView.setVisibility(View.GONE);
	}

	public String getText() {
		// editText is only null before initViews has run, and then "" is returned.
		return (editText != null) ? editText.getText().toString() : "";
	}

	public void setMaxLength(int length) {
		// Replaces all existing input filters with this single length limit.
		InputFilter[] filters = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(length);
		editText.setFilters(filters);
	}

	public void setMinLength(int length) {

	}
}
