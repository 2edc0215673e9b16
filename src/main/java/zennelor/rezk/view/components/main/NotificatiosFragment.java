/*
 * Shows the signed-in user's notifications as a paged list that grows as pages arrive.
 * `onCreateView` sets the toolbar state on `MainActivity` and builds the adapter over an empty
 * list. It then calls `refreshList`, which resets paging and calls `loadNewItems` to request the
 * current page from `CloudDataManager`. The stored "type" preference selects the advertiser or the
 * client endpoint. Replies come back to the `onSuccess` overloads: a page is appended and advances
 * `page` and `itemOffset`, while a delete reply triggers a full refresh. `page`, `itemOffset` and
 * `ITEM_COUNT_LIMIT` are the shared state that decides what is fetched next and when the list
 * stops.
 */
package zennelor.rezk.view.components.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.NotificationResponse;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.AdapterListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.InfiniteListView;
import zennelor.rezk.view.components.adapters.NotificationsLimitlessAdapter;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class NotificatiosFragment extends Fragment implements OnRequestCompletedListener,AdapterListener

{
	
	
	/**
	 * Holds this fragment and is passed to every `CloudDataManager` request, so each reply lands
	 * in `onSuccess` or `onFail` here.
	 */
	OnRequestCompletedListener listener;
	private NetworkUtil network;
	private AdapterListener listenrAdapter;
	/**
	 * Read from preferences in `onCreateView` and sent with notification fetches. Deletes read the
	 * token from preferences again instead of using this field.
	 */
	private String token="";

	private InfiniteListView notifications_list;
	private TextView emptyText;
	/**
	 * One-based page number sent with the next fetch. `refreshList` resets it to 1, and it grows
	 * only after a page has been appended.
	 */
	int page=1;
	private NotificationsLimitlessAdapter adapter;
	/**
	 * The starting 10 is overwritten by the server's "total" once a page arrives. It is then
	 * compared with `itemOffset` to decide whether more pages exist.
	 */
	private int ITEM_COUNT_LIMIT = 10;
	/**
	 * Number of notifications appended since the last refresh.
	 */
	private int itemOffset = 0;

	public NotificatiosFragment(){}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}


	
	public static NotificatiosFragment newInstance() {
		NotificatiosFragment fragment = new NotificatiosFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_notifications, container,
				false);
		((MainActivity)getActivity()).updateExit(true);
		((MainActivity)getActivity()).updateTitle("التنبيهات");
		((MainActivity)getActivity()).updateDelete(false);
		((MainActivity)getActivity()).updateBottomNavigation(true);
		notifications_list=(InfiniteListView) rootView.findViewById(R.id.notifications_list);
		emptyText=(TextView) rootView.findViewById(R.id.emptyText);
		listener = this;
		listenrAdapter=this;
		network = new NetworkUtil();
		// The default is null, so the token is null when none was saved.
		token = SharedPreferencesManager.getInstance(getActivity()).getString("token", null);
		adapter = new NotificationsLimitlessAdapter<>(getActivity(),
				new ArrayList<NotificationResponse>(), getActivity(), listenrAdapter);
		notifications_list.setAdapter(adapter);
		// Page 1 is fetched every time the view is created, not only on first creation.
		refreshList();
	  return rootView;
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}



	@Override
	public void onDetach() {
		super.onDetach();
	}


	/**
	 * Array replies only dismiss the dialog; notification pages come through the `JSONObject`
	 * overload.
	 */
	@Override
	public void onSuccess(JSONArray response, String type) {
		RezkApplication.getInstance().hideDialog();
	}





	@Override
	public void onFail(String ex, String type) {
		RezkApplication.getInstance().hideDialog();
		notifications_list.stopLoading();
		if (ex != null) {
			RezkApplication.getInstance().showToast(ex);
		}

	}



	@Override
	public void clickItem(String position) {
		
	}



	@Override
	public void refreshList() {
		// Both counters are reset together with the list, so the next request asks for page 1 and
		// the total check starts from zero.
		itemOffset = 0;
		page=1;
		notifications_list.clearList();
		loadNewItems();
	}



	@Override
	public void loadNewItems() {
		
		notifications_list.startLoading();

		// When offline, no request is made and the message is shown in `emptyText` as well as in a
		// toast.
		if(network.isInternetOn(getActivity()))
		{

			// Any stored type other than "advertiser" (compared ignoring case) uses the client
			// endpoint.
			if(SharedPreferencesManager.
					getInstance(getActivity()).getString("type").equalsIgnoreCase("advertiser"))
			{
				CloudDataManager.getInstance(getActivity()).getNotificationsAdvertiser(token, page+"", listener);
				
			}
			else
			{
				CloudDataManager.getInstance(getActivity()).getNotificationsClient(token, page+"", listener);
			   
			}
		}
		else
		{
			RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("حدث خطأ أثناء محاولة الاتصال بالانترنت");
		}
	
		
	}



	@Override
	public void editItem() {
		
	}



	@Override
	public void deleteItem(String id) {
		
	}



	@Override
	public void deleteNotification(String id) {
		if(network.isInternetOn(getActivity()))
		{
			// The progress dialog shown here is hidden again by `onSuccess` or `onFail`.
			RezkApplication.getInstance().showDialog(getActivity());
			if(SharedPreferencesManager.getInstance(getActivity()).getString("type").equalsIgnoreCase("advertiser"))
			{
				CloudDataManager.getInstance(getActivity()).deleteNotificationAdvertiser(id,
						SharedPreferencesManager.getInstance(getActivity()).getString("token"), listener);
					
			}
			
		
			else
			{
				CloudDataManager.getInstance(getActivity()).deleteNotificationClient(id,
						SharedPreferencesManager.getInstance(getActivity()).getString("token"), listener);
			}
		}
		else
		{
			RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("حدث خطأ أثناء محاولة الاتصال بالانترنت");
		}
		
	}



	@Override
	public void CheckItemNotChecked(String id) {
		
	}



	@Override
	public void CheckItemChecked(String id) {
		
	}
	
	@Override
	public void openItemDetails(String id,String adName) {
		UIManager.startItemDetails(getActivity(), id, adName);		
	}


	@Override
	public void onSuccess(JSONObject json, String msg, String type) {
		RezkApplication.getInstance().hideDialog();


		try {


			// The "delet_notification" tag marks a delete reply; every other type is handled as a
			// page of notifications.
			if(type.equalsIgnoreCase("delet_notification"))
			{
				RezkApplication.getInstance().showToast(msg);
				refreshList();
				
			}
			else
			{

				JSONObject OBJJ=json.getJSONObject("data");


				if(OBJJ.has("total"))
				{
					// The total limit check uses the offset reached before this reply's items are
					// added. Example: total 25 in pages of 10 gives offsets 10, 20, then 25 with
					// `hasMore(true)`; only the fourth reply sees 25 >= 25 and turns paging off
					// without adding items.
					ITEM_COUNT_LIMIT=Integer.parseInt(OBJJ.get("total").toString());

				}

				if(OBJJ.has("per_page"))
				{

				}

				if (itemOffset >= ITEM_COUNT_LIMIT) {

					notifications_list.hasMore(false);
				}
				else {

					JSONArray Arr = OBJJ.getJSONArray("data");

					Gson gson=new Gson();



					for(int i=0;i<Arr.length();i++)
					{
						JSONObject OO=Arr.getJSONObject(i);

						NotificationResponse response=gson.fromJson(OO.toString(), NotificationResponse.class );

						notifications_list.addNewItem(response);

						emptyText.setVisibility(View.GONE);
					}


					// The empty text appears only when the first page after a refresh has no
					// items.
					if(itemOffset==0 && Arr.length()==0)
					{
						emptyText.setVisibility(View.VISIBLE);
					}
					else
					{
						emptyText.setVisibility(View.GONE);
					}


					itemOffset += Arr.length();

					page++;
					notifications_list.hasMore(true);


				}
				notifications_list.stopLoading();



			}
		} catch (Exception e) {
			// Any parsing error, such as a missing "data" key or a non-numeric "total", just ends
			// the loading state without a message.
			notifications_list.stopLoading();

		}
	}

	
	
}
