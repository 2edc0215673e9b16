/*
 * Lists the advertisers of one category in a paging grid, with an optional city filter.
 * `onCreateView` reads the "name" and "id" arguments and sets up the `MainActivity` toolbar. It
 * requests the city list and page 1 of advertisers together. `onSuccess` tells the replies apart
 * by type tag: cities fill parallel name and id lists (also stored in `RezkApplication` for the
 * filter dialog), and advertiser pages get a city name attached before being handed to the grid.
 * The grid asks for further pages through its paging callback, and the filter dialog restarts
 * paging with a chosen city, so `pager`, `numberofPages` and `cityId` are shared by all three
 * paths. Tapping an item opens `AdsGridHomeFragment` for that category and item.
 */
package zennelor.rezk.view.components.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galvovik.gridview.FooterViewGridAdapter;

import java.util.ArrayList;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.AdvertiserResponse;
import zennelor.rezk.model.CateoriesResponse;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.GridListener;
import zennelor.rezk.view.components.adapters.SubHomeGrid;
import zennelor.rezk.view.components.gridview.PagingGridView;

public class SubHomeFragment extends Fragment implements OnRequestCompletedListener,
GridListener{


	private Dialog dialog;
	private PagingGridView gridView;
	SubHomeGrid adapter;
	private NetworkUtil network;
	ArrayList<AdvertiserResponse> advertisers;
	OnRequestCompletedListener listener;
	GridListener gridListener;




	/**
	 * Rebuilt each time the filter dialog opens.
	 */
	private HintSpinner<String> CitytHintSpinner;
	/**
	 * Parallel to `citiesIds`: index i here names the city whose id is at index i there.
	 */
	private ArrayList<String> citiesNames = new ArrayList<String>();
	private ArrayList<String> citiesIds = new ArrayList<String>();
	/**
	 * Null means no city filter. It is set by a spinner selection and reset to null each time the
	 * filter icon is tapped.
	 */
	private String cityId;
	/**
	 * Next page to request. It starts at 1 and advances only in `onSuccess`, when a full page
	 * arrives and more pages remain.
	 */
	private int pager=1;
	/**
	 * The server's "last_page"; it stays 0 until the first advertiser reply.
	 */
	int numberofPages=0;
	String name="";
	private TextView empty_list;

	/**
	 * Category id taken from the "id" argument. It is sent with every advertiser request and
	 * forwarded when an item is opened.
	 */
	String id=null;
	boolean dialogClosed=false;

	public SubHomeFragment(){


	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Arguments are optional; without them `name` stays empty and `id` stays null.
		Bundle bundle = this.getArguments();

		if (bundle != null) {

			name=bundle.getString("name", "");
			id=bundle.getString("id", null);

		}

		View rootView = inflater.inflate(R.layout.sub_home_fragment, container,
				false);


gridListener = this;


		((MainActivity)getActivity()).updateExit(false);
		((MainActivity)getActivity()).updateTitle(name);
		((MainActivity)getActivity()).updateFilter(true);
		((MainActivity)getActivity()).updateBackIcon(true);
		((MainActivity)getActivity()).updateBottomNavigation(true);
		((MainActivity)getActivity()).mToolbarBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				FragmentManager manager=getActivity().getSupportFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove(new SubHomeFragment()); 
				trans.commit();
				manager.popBackStack();
			
			}
		});


		((MainActivity)getActivity()).filter_img.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {


				// Every opening of the dialog starts with no city. Until one is picked, later page
				// requests go out without a city filter.
				cityId= null;
				Filter();


			}
		});
		
	
		network =  new  NetworkUtil();

		listener = this;
		// One progress dialog covers both requests below; whichever reply arrives first hides it.
		RezkApplication.getInstance().showDialog(getActivity());
		CloudDataManager.getInstance(getActivity()).GetCities(listener);




		advertisers = new ArrayList<AdvertiserResponse>();
		gridView=(PagingGridView) rootView.findViewById(R.id.grid);
		empty_list=(TextView) rootView.findViewById(R.id.empty_list);

		// `clearData` acts only when the grid already has an adapter.
		clearData();
		pager=1;
		numberofPages = 0;
		CloudDataManager.getInstance(getActivity()).GetAdvertiser(listener, id,
				cityId,pager+"");

		gridView.setPagingableListener(new PagingGridView.Pagingable() {
			@Override
			public void onLoadMoreItems() {

				// The condition allows requests while `pager` is at most `numberofPages`. Before
				// the first reply `numberofPages` is 0, so 1 < 1 fails and the grid is told
				// loading is finished.
				if(pager<numberofPages+1){

					CloudDataManager.getInstance(getActivity()).GetAdvertiser(listener, id,
							cityId,pager+"");

				}else{

					gridView.onFinishLoading(false , null);
				}


			}
		});

		CateoriesResponse response= new CateoriesResponse();
		adapter=new SubHomeGrid(getActivity(), gridListener);
		gridView.setAdapter(adapter);



		return rootView;
	}





	private void clearData() {
		if (gridView.getAdapter() != null) {
			pager = 1;
			numberofPages = 0;
			// The grid wraps `SubHomeGrid` in a `FooterViewGridAdapter`, so the inner adapter is
			// unwrapped to remove its items.
			adapter = (SubHomeGrid) ((FooterViewGridAdapter) gridView.getAdapter())
					.getWrappedAdapter();
			adapter.removeAllItems();
			gridView = null;
			adapter = new SubHomeGrid(getActivity(), gridListener);

		}				
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}



	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onSuccess(JSONObject json, String msg, String type) {
		RezkApplication.getInstance().hideDialog();

		// Each cities response replaces the lists, so names and ids stay index-aligned.
		if(type.equalsIgnoreCase("getcities")) {
			if(json.has("data")) {
				try {
					citiesIds.clear();
					citiesNames.clear();

					JSONArray data = json.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						citiesIds.add(o.getString("id"));
						citiesNames.add(o.getString("name"));
					}

					// Stored app-wide so the filter dialog's spinner and `showSelectedCityItem`
					// read the same ordered lists.
					RezkApplication.getInstance().setCitiesName(citiesNames);
					RezkApplication.getInstance().setCitiesIds(citiesIds);

				} catch(Exception e) {
				}
			}
		}
		else if (type.equals("getadvertisers")){

			try {

				JSONObject ob = json.getJSONObject("data");

				// "last_page" is parsed as an integer; a non-numeric value throws and ends in the
				// catch below.
				if (ob.has("last_page")) {
					numberofPages = Integer.valueOf(
							ob.getString("last_page"));
				}

				JSONArray arr = ob.getJSONArray("data");

				Gson gson=new Gson();

				if (arr.length() > 0) {
					advertisers=new ArrayList<AdvertiserResponse>();
					for(int i=0;i<arr.length();i++) {

						JSONObject o = arr.getJSONObject(i);

						AdvertiserResponse r =gson.fromJson(o.toString(), AdvertiserResponse.class );
	

						// Each advertiser's `city_id` is matched, ignoring case, against the
						// loaded city ids to fill in its city name. If the cities reply has not
						// arrived yet, the name stays as parsed.
						if((citiesIds!=null && citiesIds.size()>0)) {
							for(int j=0;j<citiesIds.size();j++) {
								if(citiesIds.get(j).equalsIgnoreCase(r.city_id)) {
									r.city=citiesNames.get(j);
								}
							}
						}
						advertisers.add(r);
					}

					if(advertisers.size()==0 && pager==1) {
						empty_list.setVisibility(View.VISIBLE);
					} else {
						empty_list.setVisibility(View.GONE);
					}

					if (gridView.getAdapter() == null) {
						gridView.setAdapter(adapter);

					}

					// A page counts as full at 20 items. Example: `last_page` 3 with `pager` 1 and
					// 20 items moves `pager` to 2 and keeps paging on; a page of 19 items, or
					// `pager` equal to `numberofPages`, ends paging.
					if (pager < numberofPages && advertisers.size()== 20) {
						pager+= 1;
						gridView.onFinishLoading(true, advertisers);
					} else {
						gridView.onFinishLoading(false, advertisers);
					}

				}
				else{
					// An empty page shows the empty text whatever the current page number.
					empty_list.setVisibility(View.VISIBLE);
					advertisers=new ArrayList<AdvertiserResponse>();
					if (gridView.getAdapter() == null) {
						gridView.setAdapter(adapter);
					}

					gridView.onFinishLoading(false, advertisers);
				}
			}catch(Exception e) {
				// A parsing error ends the loading state and, because the type is
				// "getadvertisers", `onFail` shows the error toast.
				gridView.onFinishLoading(false, null);
				onFail(null, type);
			}
		}



	}

	@Override
	public void onSuccess(JSONArray response, String type) {

	}


	@Override
	public void onFail(String ex, String type) {

		RezkApplication.getInstance().hideDialog();
		// Only advertiser failures produce a toast; a failed cities request only hides the dialog.
		if(type!=null){

			if(type.equalsIgnoreCase("getadvertisers")){

				Toast.makeText(getActivity(),"حدث خطأ,يرجى المحاولة مرة أخرى",Toast.LENGTH_LONG).show();

			}

		}

	}



	@Override
	public void onStop() {
		super.onStop();
		
	}




	@Override
	public void openCateoryGrid(String itemId,String catname,String manId) {
		Bundle bundle = new Bundle();
		// The new title joins the current name and the category name. "id" and "advertserId" both
		// carry this fragment's category id, and "ida" carries the tapped item.
		bundle.putString("name", name+" - "+catname);
		bundle.putString("id",id);
		bundle.putString("ida",itemId);
		bundle.putString("advertserId", id);
		bundle.putString("search", null);
		Fragment f=new AdsGridHomeFragment();
		f.setArguments(bundle);
		getActivity().getSupportFragmentManager().beginTransaction()
		.replace(R.id.container_body,f, "AdsGridHomeFragment").
		addToBackStack("AdsGridHomeFragment").commit();

	}





	public static SubHomeFragment newInstance() {
		SubHomeFragment fragment = new SubHomeFragment();
		return fragment;
	}


	private void Filter() {

		dialog = new Dialog(getActivity());

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.filte_app_layout);

		Button close_yes=(Button) dialog.findViewById(R.id.close_yes);
		Spinner city_spinner = (Spinner) dialog.findViewById(R.id.spinne_city); 

		initDefaultCitySpinner(city_spinner,"المدينة",RezkApplication.getInstance().citiesName);

		close_yes.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {


				// Pressing the button with no city chosen leaves the dialog open and the filter
				// off.
				if(cityId!=null){

					pager = 1;
					dialogClosed = true;
					dialog.dismiss();

					if(network.isInternetOn(getActivity())) {
						RezkApplication.getInstance().showDialog(getActivity());

						// Items and paging counters are cleared before the request, so the
						// filtered page 1 replaces the old results instead of being appended.
						adapter.removeAllItems();
						pager=1;
						numberofPages=0;

						CloudDataManager.getInstance(getActivity()).GetAdvertiser(listener, id, cityId,""+pager);


					}else {

						RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
						
					}


				}

				else {
					cityId=null;
				}


			}
		});

		dialog.show();

	}





	private void initDefaultCitySpinner(Spinner s, String h, ArrayList<String> items) {
		CitytHintSpinner = new HintSpinner<>(
				s,
				new HintAdapter<String>(getActivity(), h, items),
				new HintSpinner.Callback<String>() {
					@Override
					public void onItemSelected(int position, String itemAtPosition) {

						showSelectedCityItem(position);
					}
				});
		CitytHintSpinner.init();
	}



	private void showSelectedCityItem(int itemAtPosition) {


		// The spinner position is used directly as an index into the app-wide id list. That list
		// was filled by the cities reply in the same order as the names shown in the spinner.
		cityId =RezkApplication.getInstance().citiesIds.get(itemAtPosition);



	}
}
