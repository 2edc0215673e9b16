/*
 * Infinite-scrolling list adapter for the user's own ads, showing each ad's name, category name
 * and first photo with edit and delete buttons. Rows are recycled through a ViewHolder in the view
 * tag, so getView resets the image before binding. Edit hands the chosen ad to the application
 * object and then tells the listener, while delete passes only the ad id. Load-more and refresh
 * requests also go to the listener.
 */
package zennelor.rezk.view.components.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.model.photosObject;
import zennelor.rezk.view.AdapterListener;
import zennelor.rezk.view.RezkApplication;

public class MyAddsLimitlessAdapter<T> extends InfiniteListAdapter<AdsObject>{
	private ArrayList<AdsObject> ads;
	private Context context;
	private AdapterListener listener;

	public MyAddsLimitlessAdapter(Activity act, ArrayList<AdsObject> ads, Context ctx, AdapterListener listener) {
		super( act, R.layout.ads_row_layout, ads);
		this.ads = ads;
		this.context = ctx;
        this.listener=listener;
	}

	public int getCount() {
		return ads.size();
	}

	public AdsObject getItem(int position) {
		return ads.get(position);
	}

	public long getItemId(int position) {
		return ads.get(position).hashCode();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

        ViewHolder holder = new ViewHolder();

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.ads_row_layout, null);
            holder.itemTite= (TextView) v.findViewById(R.id.item_name);
			holder.itemCat = (TextView) v.findViewById(R.id.item_cat);
            holder.itemImage= (ImageView) v.findViewById(R.id.item_image);
            holder.itemEdit= (ImageView) v.findViewById(R.id.edit);
            holder.itemDelete= (ImageView) v.findViewById(R.id.delete);
            holder.item= (LinearLayout) v.findViewById(R.id.item);

			v.setTag(holder);
		}
		else{
		    holder = (ViewHolder) v.getTag();
		}
		// Binding is skipped when the list is empty, which leaves the row unchanged.
		if(ads.size()>0) {
			final AdsObject p = ads.get(position);

			holder.itemTite.setText(p.name);
			holder.itemCat.setText(p.category.getName());
			// A recycled row drops the photo of the ad it showed before.
			Picasso.with(context).cancelRequest(holder.itemImage);
			holder.itemImage.setImageResource(R.drawable.def_photo);
			if (p.getPhotos() != null) {
				if (p.getPhotos().size() > 0) {
					Picasso.with(context).load("http://media.example/" + ((photosObject) p.getPhotos().get(0)).getUrl()).placeholder(R.drawable.def_photo).into(holder.itemImage);

				}
			}

			// Listeners are reattached on every bind, so a recycled row acts on the ad it now
			// shows and not on the one it showed before.
			holder.itemEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The ad goes into the application object before editItem fires, because
					// editItem itself takes no argument.
					RezkApplication.getInstance().setMyAdd(p);
					listener.editItem();
				}
			});
			holder.itemDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The adapter does not remove the ad from its own list here.
					listener.deleteItem(p.getId());

				}
			});
		}
		return v;
	}
	@Override
	public void onNewLoadRequired() {
        listener.loadNewItems();
	}

	@Override
	public void onRefresh() {
        listener.refreshList();
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public void onItemLongClick(int position) {
	}
	
	private static class ViewHolder {
		public LinearLayout item;
		public TextView itemTite;
		public TextView itemCat;
        public ImageView itemImage;
        public ImageView itemEdit;
        public ImageView itemDelete;
	}
}
