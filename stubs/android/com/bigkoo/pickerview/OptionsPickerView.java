// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served): a linked three-level options picker, a bottom dialog of three NumberPickers.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定", cancelText = "取消";
        private int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5, bgColor = Color.WHITE, dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int titleSize = 18, contentTextSize = 18;
        private boolean cyclic1, cyclic2, cyclic3;
        private boolean cancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) { submitText = text; return this; }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        /** Text size (sp) of the (empty) title between the buttons. */
        public Builder setTitleSize(int size) { titleSize = size; return this; }

        /** Text size (sp) of the options. */
        public Builder setContentTextSize(int size) { contentTextSize = size; return this; }

        public Builder setDividerColor(int color) { dividerColor = color; return this; }

        public Builder setTextColorCenter(int color) { textColorCenter = color; return this; }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final boolean[] cyclic;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        cyclic = new boolean[]{builder.cyclic1, builder.cyclic2, builder.cyclic3};
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, android.R.id.button2, builder.cancelText, builder.cancelColor, 17);
        // The title is always empty here, since this Builder has no title text; the library's
        // Builder offers setTitleText.
        TextView title = button(context, android.R.id.title, "", Color.BLACK, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, android.R.id.button1, builder.submitText, builder.submitColor, 17);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(builder.bgColor);
        // The wheels are platform NumberPickers, not the library's own wheel view, so their look
        // and scrolling differ from the library.
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Text colour and size are applied only on API 29 and up, where NumberPicker has these
            // setters. The library applies them on every version, and there textColorCenter
            // colours only the selected item.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextColor(builder.textColorCenter);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize, context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(row);
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(builder.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (builder.listener != null) {
                builder.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), v);
            }
            dialog.dismiss();
        });
    }

    private static TextView button(Context context, int id, String text, int color, int size) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(0, options1Items);
        fillSecond();
    }

    private void fillSecond() {
        fill(1, options2Items == null ? null : options2Items.get(wheels[0].getValue()));
        fillThird();
    }

    private void fillThird() {
        fill(2, options3Items == null ? null : options3Items.get(wheels[0].getValue()).get(wheels[1].getValue()));
    }

    /** A level with no options is hidden and reads 0. */
    private void fill(int level, List<?> items) {
        NumberPicker wheel = wheels[level];
        boolean any = items != null && !items.isEmpty();
        String[] names = new String[any ? items.size() : 1];
        names[0] = "";
        for (int i = 0; any && i < names.length; i++) {
            Object item = items.get(i);
            names[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic[level]);
        wheel.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
