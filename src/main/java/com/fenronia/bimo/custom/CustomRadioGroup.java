/*
 * Builds a horizontal row of RadioButtons from a '#'-separated attribute string, each button
 * stretched by equal weight. The first button starts checked with the left background, the last
 * gets the right background and the rest get the centre one. A click unchecks every child, checks
 * the clicked button, records its index from the tag and notifies the listener. If the string is
 * empty, the whole group is hidden.
 */
package com.fenronia.bimo.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.util.Logger;

public class CustomRadioGroup extends LinearLayout {

	/**
	 * Starts at 0 to match the first button, which is checked at build time.
	 */
	private int currentIndex = 0;
	private OnCustomRadioGroupListener listener;
	String itemsText;

	public CustomRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.custom_radio_group_style);

		itemsText = array.getString(R.styleable.custom_radio_group_style_radio_items);

		array.recycle();

		this.setOrientation(LinearLayout.HORIZONTAL);
		addRadioButtons();
		prepareLayout();
		finishLayout();
	}

	public int getCurrentIndex() {

		return currentIndex;
	}

	public void setOnCustomRadioGroupListener(OnCustomRadioGroupListener l) {
		this.listener = l;
	}

	public interface OnCustomRadioGroupListener {
		public void onSelected(View v);
	}

	// 按 "#" 拆分文字，每项生成一个 RadioButton
	private void addRadioButtons() {
		if (!TextUtils.isEmpty(itemsText)) {
			// "Day#Week#Month" gives three buttons tagged 0, 1 and 2. With a single item the i ==
			// 0 branch wins, so it gets the left background.
			String[] array = itemsText.split("#");
			for (int i = 0; i < array.length; i++) {

				String info = array[i];
				RadioButton btn = (RadioButton) LayoutInflater.from(getContext())
						.inflate(R.layout.custom_radio_button, null);

				btn.setText(info);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.MATCH_PARENT);
				// WRAP_CONTENT width with weight 1 makes the buttons share the leftover width
				// equally.
				params.weight = 1;
				addView(btn, i, params);
				// The index is stored as the tag and read back as an Integer on click.
				btn.setTag(i);

				if (i == 0) {
					btn.setChecked(true);
					btn.setBackgroundResource(R.drawable.tab_check_radio_button_left);
				} else if (i == array.length - 1) {
					btn.setBackgroundResource(R.drawable.tab_check_radio_button_right);
				} else {
					btn.setBackgroundResource(R.drawable.tab_check_radio_button_center);
				}

				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						clearChecked();
						((RadioButton) v).setChecked(true);
						// currentIndex follows the checked button, whether or not a listener is set.
						currentIndex = (Integer) v.getTag();
						if (null != listener) {
							try {
								listener.onSelected(v);
							} catch (Exception e) {
								Logger.e("select", e.getMessage());
							}
						}

					}
				});

			}
		} else {
			this.setVisibility(View.GONE);
		}
	}

	private void clearChecked() {
		// Every child is cast to RadioButton.
		for (int i = 0; i < getChildCount(); i++) {

			((RadioButton) getChildAt(i)).setChecked(false);
		}
	}

	private void prepareLayout() {

	}

	private void finishLayout() {

	}

	/**
	 * Only notifies the listener. It changes neither the checked button nor currentIndex, and
	 * getChildAt gives null for an out-of-range index.
	 */
	public void selectIndex(int index) {
		if (null != listener)
			listener.onSelected(this.getChildAt(index));
	}
}
