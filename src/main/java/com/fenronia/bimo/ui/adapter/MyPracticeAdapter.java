/*
 * Shows practice history as a single list mixing date header rows and practice rows. Each
 * PracticeItem's type picks the row layout registered in the constructor, and convert casts the
 * item's content to match that type.
 */
package com.fenronia.bimo.ui.adapter;

import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.image.ImageLoader;
import com.fenronia.bimo.data.entity.HistoryItem;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyPracticeAdapter extends BaseMultiItemQuickAdapter<PracticeItem, BaseViewHolder> {

    public MyPracticeAdapter(List<PracticeItem> data) {
        super(data);
        // Each item type must be registered with a layout here, or its rows have no layout to
        // inflate.
        addItemType(PracticeItem.TYPE_TITLE, R.layout.item_practice_title);
        addItemType(PracticeItem.TYPE_CONTENT, R.layout.item_practice_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeItem item) {
        switch (helper.getItemViewType()) {
            case PracticeItem.TYPE_TITLE://时间
                // Title rows carry their date as a String in the content.
                String date = (String) item.getContent();
                helper.setText(R.id.tv_item_time, date);
                break;
            case PracticeItem.TYPE_CONTENT://练习
                // Content rows carry a HistoryItem; a different content object would fail this
                // cast.
                HistoryItem historyItem = (HistoryItem) item.getContent();
                ImageView ivFont = helper.getView(R.id.iv_font);
                ImageLoader.with(mContext).load(historyItem.getImgUrl()).into(ivFont);
                // Registers taps on the score area and the font image, and long presses on the
                // image, so the adapter passes them to its item-child click listeners.
                helper.addOnClickListener(R.id.ll_score)
                        .addOnLongClickListener(R.id.iv_font)
                        .addOnClickListener(R.id.iv_font);
                break;
        }
    }

}
