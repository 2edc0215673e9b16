/*
 * Infinite-scrolling list adapter for notifications that binds each row's title and content and
 * wires a delete button and a row tap. Rows are reused through a ViewHolder held in the view tag.
 * Delete and open actions, along with load-more and refresh requests, are handed to the
 * AdapterListener.
 */
package zennelor.rezk.view.components.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zennelor.rezk.R;
import zennelor.rezk.model.NotificationResponse;
import zennelor.rezk.view.AdapterListener;

public class NotificationsLimitlessAdapter<T> extends InfiniteListAdapter<NotificationResponse>{
	private ArrayList<NotificationResponse> notifications;
	private Context context;
	private AdapterListener listener;

	public NotificationsLimitlessAdapter(Activity act, ArrayList<NotificationResponse> notifications, Context ctx, AdapterListener listener) {
		super( act, R.layout.notification_row_layout, notifications);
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

	/**
	 * The id comes from the item's hashCode, so it follows whatever hashCode NotificationResponse
	 * defines.
	 */
	public long getItemId(int position) {
		return notifications.get(position).hashCode();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

        ViewHolder holder = new ViewHolder();

		// Views are found only for a freshly inflated row; a recycled row returns its holder from
		// the tag.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.notification_row_layout, null);
            holder.notificationDate = (TextView) v.findViewById(R.id.notification_date);
			holder.notificationTite = (TextView) v.findViewById(R.id.notification_name);
			holder.delet_notification = (ImageView) v.findViewById(R.id.delet_notification);
			holder.cell = (RelativeLayout) v.findViewById(R.id.cell);
			v.setTag(holder);
		}
		else{
		    holder = (ViewHolder) v.getTag();
		}

		final NotificationResponse p = notifications.get(position);

        holder.notificationTite.setText(p.title);
        // The view named notification_date shows the notification's content, not a date.
        holder.notificationDate.setText(p.content);
        String created_at=p.created_at;

		// Click handlers are set on every bind, so each recycled row acts on the notification now
		// at its position; delete sends that notification's id.
		holder.delet_notification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				listener.deleteNotification(p.id);
			}
		});

		holder.cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A notification without a linked ad opens nothing.
				if (p.ad != null)
					listener.openItemDetails(p.ad.id,p.ad.name);
			}
		});



		return v;
	}
	/**
	 * Scrolling and refresh requests pass to the listener unchanged.
	 */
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
		public RelativeLayout cell;
		public TextView notificationDate;
		public TextView notificationTite;
		public ImageView delet_notification;
	}
}
