/*
 * Stand-in for the paging grid library's PagingBaseAdapter (not served by any registry): an
 * adapter over a growing list of items, one page appended at a time.
 */
package com.galvovik.gridview;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PagingBaseAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<T>();

    public void addMoreItems(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void removeAllItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
