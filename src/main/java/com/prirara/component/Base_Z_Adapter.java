/*
 * Generic BaseAdapter backed by an ArrayList. Subclasses supply getView and read their rows
 * through getItem.
 */
package com.prirara.component;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，子类只写 getView
 */
public abstract class Base_Z_Adapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<T>();

    public boolean addItem(List<T> collection) {
        boolean b = false;
        if (collection != null) {
            // A null collection adds nothing and skips the refresh. Otherwise the list view is
            // refreshed, and the result is true when anything was added.
            b = list.addAll(collection);
            notifyDataSetChanged();
        }
        return b;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // No refresh is made here, so the list view changes only after the caller triggers one.
        list.remove(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }
}
