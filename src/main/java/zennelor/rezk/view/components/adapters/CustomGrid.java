/*
 * Serves a category list to a grid. The list is held by reference, so changes made to it appear
 * once notifyDataSetChanged is called.
 */
package zennelor.rezk.view.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zennelor.rezk.R;
import zennelor.rezk.model.CateoriesResponse;

/**
 * Home grid of the main categories, one name a cell.
 */
public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private ArrayList<CateoriesResponse> categories;

    public CustomGrid(Context c, ArrayList<CateoriesResponse> categories) {
        mContext = c;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty one gives an empty grid.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call and convertView is not reused, so no old text can
        // linger in a recycled cell.
        View view = inflater.inflate(R.layout.client_item_type, null);
        TextView name = (TextView) view.findViewById(R.id.text);
        name.setText(categories.get(position).name);
        return view;
    }
}
