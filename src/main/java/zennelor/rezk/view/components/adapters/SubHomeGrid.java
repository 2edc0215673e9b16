/*
 * Paging grid adapter that shows advertisers as cards with logo, name, city and phone. Each
 * getView inflates a new card. A tap on the card reports the advertiser's id and name to the
 * GridListener, with null for the category id.
 */
package zennelor.rezk.view.components.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovik.gridview.PagingBaseAdapter;
import com.squareup.picasso.Picasso;

import me.grantland.widget.AutofitTextView;

import zennelor.rezk.R;
import zennelor.rezk.model.AdvertiserResponse;

public class SubHomeGrid extends PagingBaseAdapter<AdvertiserResponse> {

    private Context context;
    private final GridListener listenerr;

    public SubHomeGrid(Activity context, GridListener listenerr)
    {
        this.context = context;
        this.listenerr = listenerr;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return String.valueOf(items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row;
        ViewHolder holder;

        // The cast holds because the constructor accepts only an Activity; a new card and holder
        // are built on each call, and convertView is not reused.
        row = ((Activity) context).getLayoutInflater().inflate(R.layout.category_swipe_item, null);
        holder = new ViewHolder();
        holder.name = (AutofitTextView) row.findViewById(R.id.text);
        holder.phone_txt = (TextView) row.findViewById(R.id.phone_txt);
        holder.city_txt = (TextView) row.findViewById(R.id.city_txt);
        holder.name = (AutofitTextView) row.findViewById(R.id.text);
        holder.imagev = (ImageView) row.findViewById(R.id.img);
        holder.card_view = (CardView) row.findViewById(R.id.card_view);
        row.setTag(holder);
        final AdvertiserResponse item = items.get(position);


        // The logo loads only when a non-empty path is present, appended to the media host;
        // otherwise the layout's image remains.
        if (item.logo != null && item.logo.length()>0) {
            Picasso.with(context).load("http://media.example/" + item.logo).placeholder(R.drawable.def_photo).into(holder.imagev);
        }
        holder.name.setText(item.name);
        // City and phone follow fixed label prefixes; a null value would appear as the text
        // "null".
        holder.city_txt.setText("المدينة "+item.city);
        holder.phone_txt.setText("الجوال  "+item.phone);

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advertiser id is passed in the sub_cat_id slot and the category id is left
                // null.
                listenerr.openCateoryGrid(item.id,item.name,null);
            }
        });
        return row;
    }

    static class ViewHolder {
        AutofitTextView name;
        ImageView imagev;
        CardView card_view;
        TextView city_txt;
        TextView phone_txt;
    }


    /**
     * Same dp-to-pixel conversion as in AdsHomeGridAdapter, e.g. 8 dp at density 1.5 gives 12.
     */
    public static int convertDpToPixels(float dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
