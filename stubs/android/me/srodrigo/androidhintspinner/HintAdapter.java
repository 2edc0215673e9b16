/*
 * Stand-in for androidhintspinner's HintAdapter (not served by any registry): the spinner shows the
 * hint first, then the data; the hint is no item.
 */
package me.srodrigo.androidhintspinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class HintAdapter<T> extends BaseAdapter {

    private final Context context;
    private final String hint;
    final List<T> data;

    public HintAdapter(Context context, String hint, List<T> data) {
        this.context = context;
        this.hint = hint;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? hint : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_spinner_item, position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return text(android.R.layout.simple_spinner_dropdown_item, position, parent);
    }

    private View text(int layout, int position, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(layout, parent, false);
        view.setText(String.valueOf(getItem(position)));
        return view;
    }
}
