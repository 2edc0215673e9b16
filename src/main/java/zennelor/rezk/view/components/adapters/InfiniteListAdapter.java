package zennelor.rezk.view.components.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter of an InfiniteListView: the list asks it for the next page at its end, and passes on
 * taps.
 */
public abstract class InfiniteListAdapter<T> extends ArrayAdapter<T> {

    public InfiniteListAdapter(Activity act, int layout, ArrayList<T> list) {
        super(act, layout, list);
    }

    public abstract void onNewLoadRequired();

    public abstract void onRefresh();

    public abstract void onItemClick(int position);

    public abstract void onItemLongClick(int position);
}
