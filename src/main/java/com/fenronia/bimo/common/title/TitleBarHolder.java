package com.fenronia.bimo.common.title;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenronia.bimo.R;

/**
 * The title bar of a screen: one layout per style, with the back button {@code title_back_view} and
 * the text {@code title_text_view} where the style has them.
 */
public class TitleBarHolder {

    public enum TitleStyle {
        /**
         * none has no layout (0); callers must check for it, because inflating 0 throws.
         */
        none(0),
        backtitle(R.layout.title_bar_backtitle),
        titlewithoutback(R.layout.title_bar_titlewithoutback),
        backtitlesave(R.layout.title_bar_backtitlesave),
        backtitlesearch(R.layout.title_bar_backtitlesearch),
        backtitleshare(R.layout.title_bar_backtitleshare),
        backsearch(R.layout.title_bar_backsearch);

        final int layout;

        TitleStyle(int layout) {
            this.layout = layout;
        }
    }

    public final View view;
    private final TextView titleText;

    /** Inflates the bar of the style into parent at index 0; the back button calls onBack. */
    public TitleBarHolder(ViewGroup parent, TitleStyle style, View.OnClickListener onBack) {
        // Not attached here, so addView can insert it at index 0, above the content frame.
        view = LayoutInflater.from(parent.getContext()).inflate(style.layout, parent, false);
        parent.addView(view, 0);
        // Either view may be absent from a style's layout; both are then null and null-checked.
        titleText = view.findViewById(R.id.title_text_view);
        View back = view.findViewById(R.id.title_back_view);
        if (back != null) {
            back.setOnClickListener(onBack);
        }
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }
}
