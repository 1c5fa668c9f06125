/*
 * Wraps one entry of the practice list with its row type, a span size and an untyped content
 * object. The multi-type adapter reads getItemType to choose the row layout, and the content's
 * real type must match that row type.
 */
package com.fenronia.bimo.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PracticeItem implements MultiItemEntity {
    /**
     * Title rows hold a String date, and content rows hold a HistoryItem, as MyPracticeAdapter
     * casts them.
     */
    public static final int TYPE_TITLE = 1;//标题
    public static final int TYPE_CONTENT = 2;//内容

    private int itemType;
    /**
     * Stored for callers that lay rows out in a grid; nothing in this class reads it.
     */
    private int spanSize;
    private Object content;

    public PracticeItem(int itemType, int spanSize, Object content) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.content = content;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
