/*
 * Adapts a list of items to an AdapterView using a single row layout, reusing rows through a
 * holder kept in the view's tag. By default each row shows the item's toString in the
 * android.R.id.text1 view, and subclasses override bindView to bind their own rows. Every
 * notifyDataSetChanged, including those from setItems and clearItems, also calls the optional
 * data-change listener.
 */
package com.fenronia.bimo.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleListAdapter<T> extends BaseAdapter {

    private int layoutRes;
    /**
     * The adapter owns this list; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<T> items;
    private OnDataSetChangedListener listener;

    public SimpleListAdapter(int layout) {
        items = new ArrayList<>();
        layoutRes = layout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across changes to the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A new row is inflated and its holder stored in the tag only once; recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        bindView(holder, getItem(position), position);
        return convertView;
    }

    public void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
        this.listener = listener;
    }

    public void bindView(ItemHolder holder, T item, int position) {
        // A layout without android.R.id.text1 binds nothing and does not throw.
        TextView tv = (TextView) holder.root.findViewById(android.R.id.text1);
        if (tv != null)
            tv.setText(item.toString());
    }

    public void setItems(List<T> items) {
        // Clearing first replaces the contents instead of appending; a null list throws here after
        // the old items are gone.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener runs after the views are told to refresh, and only if one is set.
        super.notifyDataSetChanged();
        if (listener != null)
            listener.onDataSetChanged();
    }

    public class ItemHolder {
        private View root;
        private SparseArray<View> views = new SparseArray<>();

        ItemHolder(View root) {
            this.root = root;
        }

        /**
         * Caches each looked-up child by id, so repeated binds skip the tree search; an id that
         * finds nothing is looked up again on the next call.
         */
        public View findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = root.findViewById(id);
                views.put(id, v);
            }
            return v;
        }
    }

    public interface OnDataSetChangedListener {
        void onDataSetChanged();
    }

}
