/*
 * BaseQuickAdapter subclass with an empty convert for subclasses to fill, plus helpers that append
 * a page of items or clear all of them.
 */
package com.fenronia.bimo.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BaseLoadMoreAdapter<T> extends BaseQuickAdapter<T,BaseViewHolder>{
    public BaseLoadMoreAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {

    }

    public void addItems(List<T> tList){
        if(tList != null){
            mData.addAll(tList);
            // The start of the new range counts headers: with 1 header, 10 items and 5 added,
            // mData holds 15 and insertion starts at 1 + 15 - 5 = 11.
            notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - tList.size(), tList.size());
        }
    }

    public void clearItems(){
        mData.clear();
        notifyDataSetChanged();
    }
}
