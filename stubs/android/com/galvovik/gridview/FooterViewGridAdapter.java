/*
 * Stand-in for the paging grid library's FooterViewGridAdapter (see PagingBaseAdapter.java): shows
 * the wrapped adapter's items and, while more are to come, a footer cell after them.
 */
package com.galvovik.gridview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class FooterViewGridAdapter extends BaseAdapter {

    private final ListAdapter adapter;
    private final View footer;
    private boolean footerVisible;

    public FooterViewGridAdapter(ListAdapter adapter, View footer) {
        this.adapter = adapter;
        this.footer = footer;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    public void setFooterVisible(boolean visible) {
        if (footerVisible != visible) {
            footerVisible = visible;
            notifyDataSetChanged();
        }
    }

    public boolean isFooter(int position) {
        return position >= adapter.getCount();
    }

    @Override
    public int getCount() {
        return adapter.getCount() + (footerVisible ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return isFooter(position) ? null : adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? -1 : adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? adapter.getViewTypeCount() : adapter.getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isFooter(position) && adapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return isFooter(position) ? footer : adapter.getView(position, convertView, parent);
    }
}
