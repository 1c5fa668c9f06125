/*
 * Acts as a spinner-like TextView with a right-hand arrow icon. Tapping it opens a PopupWindow
 * holding a ListView anchored below it. Choosing a row copies that item's toString into the text,
 * notifies the listener and closes the popup. When the attached SimpleListAdapter reports a data
 * change, row 0 is selected through the same click path, or the text is cleared if the list is
 * empty. The popup's height comes from the dropdown_height attribute or dimen y100, and its width
 * from this view's measured width.
 */
package com.fenronia.bimo.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenronia.bimo.R;
import com.fenronia.bimo.ui.adapter.SimpleListAdapter;

public class DropDownListView extends AppCompatTextView implements SimpleListAdapter.OnDataSetChangedListener {

    /**
     * Popup height in pixels.
     */
    private int height;
    private Context context;
    private ListView listView;
    private PopupWindow popupWindow;
    private OnItemSelectedListener listener;

    public DropDownListView(Context context) {
        super(context);
        height = (int) context.getResources().getDimension(R.dimen.y100);
        this.context = context;
        init();
    }

    public DropDownListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownListView);
        if(array != null) {
            // Popup height defaults to dimen y100, the height the one-argument constructor uses.
            height = (int) array.getDimension(R.styleable.DropDownListView_dropdown_height,
                    context.getResources().getDimension(R.dimen.y100));
            array.recycle();
        }

        this.context = context;
        init();
    }

    public DropDownListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DropDownListView);
        if(array != null) {
            height = (int) array.getDimension(R.styleable.DropDownListView_dropdown_height,
                    context.getResources().getDimension(R.dimen.y100));
            array.recycle();
        }

        this.context = context;
        init();
    }

    private void init() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.icon_spinner_right), null);
        listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
        listView.setDividerHeight(1);

        popupWindow = new PopupWindow(context);
        // This is posted so it runs after layout, when the measured width is known. A later change
        // of width is not passed on to the popup.
        post(() -> {
            popupWindow.setWidth(getMeasuredWidth());
        });
        popupWindow.setHeight(height);
        popupWindow.setContentView(listView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A focusable popup takes key input, so the list can be navigated and Back dismisses the
        // popup.
        popupWindow.setFocusable(true);

        setListeners();
    }

    private void setListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The shown text is the adapter item's toString, so item types should override it.
            setText(listView.getAdapter().getItem(position).toString());

            if(listener != null) {
                listener.onItemSelected(parent, view, position, id);
            }

            hide();
        });

        // Every tap on the text opens the popup below it.
        setOnClickListener(view -> show());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(SimpleListAdapter adapter) {
        listView.setAdapter(adapter);
        // Registers this view for data-change callbacks from the adapter.
        adapter.setOnDataSetChangedListener(this);
    }

    @Override
    public void onDataSetChanged() {
        // performItemClick goes through the item click listener above: item 0's text is set, the
        // listener gets a null view, and hide is called.
        if(listView.getAdapter().getCount() > 0)
            listView.performItemClick(null, 0, 0L);
        else
            setText("");
    }

    public void show() {
        // Anchors the popup just below this view, aligned to its left edge.
        popupWindow.showAsDropDown(this);
    }

    public void hide() {
        popupWindow.dismiss();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }
}
