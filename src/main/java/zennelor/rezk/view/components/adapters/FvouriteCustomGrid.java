/*
 * Plain BaseAdapter that shows a grid of favourite ads by name only. The working list and the
 * original list start as the same ArrayList reference, so both fields see any change made to the
 * caller's list.
 */
package zennelor.rezk.view.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;

public class FvouriteCustomGrid extends BaseAdapter {
    private Context mContext;
    private ArrayList<AdsObject> venueList;
    /**
     * Shares its reference with venueList from construction on; nothing in this class reassigns
     * either field.
     */
    private final ArrayList<AdsObject >origVenueList;

    public FvouriteCustomGrid(Context c, ArrayList<AdsObject> venues) {
        mContext = c;
        this.origVenueList = venues;
        this.venueList = venues;
    }

    @Override
    public int getCount() {
        return venueList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and fills only the name text; the image and number fields
        // of the holder stay unset.
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder mVHolder = new ViewHolder();
        View view;
        view = inflater.inflate(R.layout.client_item_type, null);
        view.setTag(mVHolder);
        mVHolder.name = (TextView) view.findViewById(R.id.text);
        mVHolder.name.setText(venueList.get(position).getName());
        return view;
    }

    static class ViewHolder {
        TextView name;
        SelectableRoundedImageView image;
        TextView number;
    }
}
