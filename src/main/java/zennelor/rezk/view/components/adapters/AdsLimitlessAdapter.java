/*
 * Infinite-scrolling list adapter that shows NotificationResponse rows with a title and the first
 * word of created_at. Rows are reused through a ViewHolder kept in the view tag. Load-more and
 * refresh callbacks are forwarded to the AdapterListener.
 */
package zennelor.rezk.view.components.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import zennelor.rezk.R;
import zennelor.rezk.model.NotificationResponse;
import zennelor.rezk.view.AdapterListener;

public class AdsLimitlessAdapter<T> extends InfiniteListAdapter<NotificationResponse>{
	private ArrayList<NotificationResponse> notifications;
	private Context context;
	private AdapterListener listener;

	public AdsLimitlessAdapter(Activity act, ArrayList<NotificationResponse> notifications, Context ctx, AdapterListener listener) {
		super( act, R.layout.ads_row_layout, notifications);
		this.notifications = notifications;
		this.context = ctx;
        this.listener=listener;
	}

	public int getCount() {
		return notifications.size();
	}

	public NotificationResponse getItem(int position) {
		return notifications.get(position);
	}

	public long getItemId(int position) {
		return notifications.get(position).hashCode();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

        ViewHolder holder = new ViewHolder();

		// Views are looked up only for a newly inflated row; a recycled row brings its holder back
		// from the tag, and the holder built above is then discarded.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.notification_row_layout, null);
            holder.notificationDate = (TextView) v.findViewById(R.id.notification_date);
			holder.notificationTite = (TextView) v.findViewById(R.id.notification_name);
			v.setTag(holder);
		}
		else{
		    holder = (ViewHolder) v.getTag();
		}

		final NotificationResponse p = notifications.get(position);

        holder.notificationTite.setText(p.title);
        String created=p.created_at;
        if(created!=null) {
            // Keeps the text before the first space, e.g. "A B" shows "A".
            int index=created.indexOf(" ");
            holder.notificationDate.setText("" + created.substring(0, index));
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
		public TextView notificationDate;
		public TextView notificationTite;
	}
}
