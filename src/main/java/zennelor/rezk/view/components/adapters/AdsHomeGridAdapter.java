/*
 * Grid adapter for ads on the home screen, built on a paging base adapter whose items list holds
 * the AdsObject entries. Each getView builds a row with the ad's name and first photo, then shows
 * either the favourite icons or a selection checkbox, depending on whether a listener was
 * supplied. Checkbox changes report the ad id to that listener. Tapping the image stores the ad in
 * the application object before opening its details screen.
 */
package zennelor.rezk.view.components.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovik.gridview.PagingBaseAdapter;
import com.squareup.picasso.Picasso;

import me.grantland.widget.AutofitTextView;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.model.photosObject;
import zennelor.rezk.view.AdapterListener;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class AdsHomeGridAdapter extends PagingBaseAdapter<AdsObject> {

    private Activity context;
    /**
     * Null means plain browsing; a non-null listener switches every row to selection mode and
     * receives the check events.
     */
    private final AdapterListener listener;

    public AdsHomeGridAdapter(Activity context, AdapterListener liste)
    {
        this.context = context;
        this.listener=liste;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the string form of the AdsObject rather than the object itself.
        return String.valueOf(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an ad keeps its id only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        ViewHolder holder;

        // A new row and holder are built on every call and convertView is ignored, so no state
        // from another ad carries into this row.
        row = context.getLayoutInflater().inflate(R.layout.home_ads_item, null);
        holder = new ViewHolder();
        holder.name = (AutofitTextView) row.findViewById(R.id.text);
        holder.name = (AutofitTextView) row.findViewById(R.id.text);
        holder.imagev = (ImageView) row.findViewById(R.id.img);
        holder.remove_fav = (ImageView) row.findViewById(R.id.un_fav);
        holder.add_fav = (ImageView) row.findViewById(R.id.add_fav);
        holder.check = (CheckBox) row.findViewById(R.id.check);
        holder.fav_layout = (RelativeLayout) row.findViewById(R.id.fav_layout);

        row.setTag(holder);

        // Selection mode shows a checkbox instead of the favourite toggle
        if(listener==null) {
            holder.check.setVisibility(View.GONE);
            holder.fav_layout.setVisibility(View.VISIBLE);
        }
        else {
            holder.check.setVisibility(View.VISIBLE);
            holder.fav_layout.setVisibility(View.GONE);
        }

        final AdsObject item = items.get(position);

        // The checkbox is visible only when listener is non-null, so a user toggle always has a
        // listener to report to: checked sends the ad id to CheckItemChecked, unchecked to
        // CheckItemNotChecked.
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    listener.CheckItemChecked(item.getId());
                }
                else{
                    listener.CheckItemNotChecked(item.getId());
                }
            }
        });


        // The first photo's relative url is appended to the media host, and the placeholder shows
        // while it loads; with no photos the ImageView keeps what the layout gives it.
        if (item.getPhotos() != null) {
            if (item.getPhotos().size() > 0) {
                Picasso.with(context).load("http://media.example/" + ((photosObject) item.getPhotos().get(0)).getUrl())
                        .placeholder(R.drawable.def_photo).into(holder.imagev);

            }
        }

        // Favourite icons are set only when a token is stored; without one, both icons keep their
        // layout visibility.
        String token = SharedPreferencesManager.getInstance(context).getString("token");
        if (token != null) {
            // Counts as a favourite only for the text "true" in any case, e.g. "TRUE"; null, blank
            // or "false" shows the add icon.
            if (item.is_favourite != null && item.is_favourite.trim().length() > 0
                    && item.is_favourite.equalsIgnoreCase("true")) {
                holder.add_fav.setVisibility(View.GONE);
                holder.remove_fav.setVisibility(View.VISIBLE);
            } else {
                holder.remove_fav.setVisibility(View.GONE);
                holder.add_fav.setVisibility(View.VISIBLE);
            }
        }
       holder.name.setText(item.name);
        holder.imagev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is put in the application singleton before navigating, so the full object
                // is available alongside the id and name that go in the intent.
                RezkApplication.getInstance().setCurrentAds(item);
                UIManager.startItemDetails(context,item.id,item.name);
            }
        });
        return row;
    }

    static class ViewHolder {
        AutofitTextView name;
        ImageView imagev;
        ImageView remove_fav;
        ImageView add_fav;

        TextView city_txt;
        TextView phone_txt;
        CheckBox check;
        RelativeLayout fav_layout;
    }


    /**
     * Converts dp to pixels with the display density, e.g. 16 dp at density 2.0 gives 32; the cast
     * drops any fraction.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
