/*
 * The constructor disables the button at once, but ticks start only after the inherited start() is
 * called. onFinish then puts back the text given here and enables the button again.
 */
package com.fenronia.bimo.common.util;

import android.os.CountDownTimer;
import android.widget.Button;

/** Disables the button for 60 s, showing the seconds left, then restores its text. */
public class CountDownHelper extends CountDownTimer {
    private final Button button;
    private final String text;

    public CountDownHelper(Button button, String text) {
        super(60000, 1000);
        this.button = button;
        this.text = text;
        button.setEnabled(false);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up to whole seconds: 59400 ms left shows 60秒, and 58001 ms shows 59秒.
        button.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
