/*
 * An EditText that keeps the caret at the end of its text and swallows a touch-down that comes
 * within 500 ms of the previous one.
 */
package com.fenronia.bimo.custom.vertifycode;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomMyEditText extends AppCompatEditText {
    //上次按下的时间
    private long lastClickTime = 0;

    public CustomMyEditText(Context context) {
        super(context);
    }

    public CustomMyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        //将光标移动到末尾
        setSelection(getText().length());
    }

    /**
     * 拦截500毫秒内连续的按下事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long currentTimeMillis = System.currentTimeMillis();//获取按下的时刻的系统时间
                // Every down, blocked or not, resets lastClickTime. With downs at 0, 300 and 700
                // ms, the last two are both blocked, because each is under 500 ms after the one
                // before.
                if (currentTimeMillis - lastClickTime < 500) {//如果在两次DOWN事件内
                    lastClickTime = currentTimeMillis;
                    return true;//将此DOWN事件拦截
                } else {
                    lastClickTime = currentTimeMillis;
                }
            }
            // An accepted ACTION_DOWN falls through to here, so super still handles it, as it does
            // every other action.
            default:
                return super.onTouchEvent(e);
        }
    }
}
