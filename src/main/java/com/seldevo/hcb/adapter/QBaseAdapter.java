/*
 * Base ListView adapter: it keeps items in a public list, reports its size and items, uses the
 * position as item id, and hands each row to getAdapterViewAtPosition.
 */
package com.seldevo.hcb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类
 */
public abstract class QBaseAdapter<T> extends android.widget.BaseAdapter {

    /**
     * Public and mutable; a caller that changes it directly must then call notifyDataSetChanged.
     */
    public List<T> datas = new ArrayList<T>();

    protected LayoutInflater mInflater;

    public QBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addOneData(T item) {
        // Adding does not redraw; notify after adding.
        datas.add(item);
    }

    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when datas changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAdapterViewAtPosition(position, convertView, parent);
    }
}
