/*
 * RecyclerView adapter base that inflates one layout for every row and leaves filling each row to
 * the subclass's convert. bindViewHolder tags each row view with its position and attaches a click
 * listener that reads that tag, so item clicks reach the single OnItemClickListener. Rows are held
 * in MyViewHolder, which caches child views by id after the first lookup. Data changes go through
 * addItems and replaceItems, which notify the RecyclerView.
 */
package com.fenronia.bimo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter {

    /**
     * Starts as an empty list; the two-argument constructor replaces it with the caller's own list
     * instance.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener listener;
    private int layoutId;

    public BaseRecycleAdapter(int layoutId){
        this.layoutId = layoutId;
    }

    public BaseRecycleAdapter(List<T> items,int layoutId){
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setOnItemClickedListener(OnItemClickListener itemClickedListener) {
        listener = itemClickedListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as onCreateViewHolder returns holders from createItemHolder,
        // which it does unless a subclass overrides it.
        bindViewHolder((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    /**
     * Returns null for positions at or past the end instead of throwing.
     */
    public T getItem(int position){
        if (position < items.size()){
            return items.get(position);
        }else {
            return null;
        }
    }

    public abstract void convert(MyViewHolder viewHolder, T item, int position);

    public void bindViewHolder(final MyViewHolder viewHolder, int position) {
        // The position is stored on the view at bind time, so a click reports the position from
        // the last bind, not one looked up at click time.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                if (listener != null) {
                    listener.onItemClick(viewHolder.itemView, position);
                }
            }
        });

        convert(viewHolder,items.get(position),position);
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    public void addItems(List<T> t){
        items.addAll(t);
        // New rows start after the old ones: 10 items plus 4 added gives a count of 14 and an
        // insertion at 14 - 4 = 10.
        notifyItemRangeInserted(getItemCount() - t.size(), t.size());
    }

    public void replaceItems(List<T> t){
        // Clears and then copies, so items stays the same list object.
        items.clear();
        items.addAll(t);
        notifyDataSetChanged();
    }

    public void onItemClicked(View view, int position) {
        // Ignores positions outside 0 to count - 1, and does nothing when no listener is set.
        if (position >= 0 && position < getItemCount()) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        private Map<Integer, View> views = new HashMap<>();

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
        /**
         * 获取View对象，用于赋值
         */
        public View findView(int id) {
            // The first lookup for an id searches the item view; later lookups come from the map.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
