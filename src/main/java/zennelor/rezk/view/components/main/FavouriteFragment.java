/*
 * Shows the signed-in user's favourite ads in a paging grid and lets them remove several at once.
 * Pages are fetched through CloudDataManager.GetMyFavourits with the stored "token", and only from
 * the grid's load-more callback. Each "MyFavourites" reply reaches onSuccess, where Gson parses it
 * into AdsObject items; these are appended to loadedAds and handed to the grid along with whether
 * another page may follow. The adapter reports check and uncheck events through CheckItemChecked
 * and CheckItemNotChecked, which keep deletedList and the activity's delete icon in step. That
 * icon sends every collected id in one DeleteSeveralFav request.
 */
package zennelor.rezk.view.components.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvovik.gridview.FooterViewGridAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.AdapterListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.AdsHomeGridAdapter;
import zennelor.rezk.view.components.gridview.PagingGridView;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class FavouriteFragment extends Fragment implements OnRequestCompletedListener,AdapterListener {

    private String word;
    private EditText searchEditText;
    /**
     * Items parsed from the latest reply only; it is replaced on each "MyFavourites" response and
     * passed to onFinishLoading.
     */
    ArrayList<AdsObject> pageAds;
    /**
     * Every item received so far across all pages, in arrival order, so that grid positions map
     * onto it.
     */
    ArrayList<AdsObject> loadedAds = new ArrayList<>();
    private TextView advanced_search;
    private ImageView default_img;
    private PagingGridView gridView;
    OnRequestCompletedListener listener;
    AdapterListener adapterListener;
    private ImageView search_icon;
    /**
     * Next 1-based page to request; it only advances after a full page arrives in onSuccess.
     */
    private int pager = 1;
    /**
     * Last page number taken from "last_page"; it stays 1 until a reply carries it, so the first
     * request passes the check in the load-more callback.
     */
    int numberofPages = 1;
    String name = "";
    String id = null;
    String search = null;
    private TextView empty_list;
    AdsHomeGridAdapter adapter;
    private NetworkUtil network;
    private boolean enabled = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Ids of ads currently checked for removal, filled and emptied by the adapter callbacks below;
     * duplicates are not filtered.
     */
    ArrayList<String> deletedList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_category_pager, container,
                false);

        ((MainActivity)getActivity()).updateExit(true);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(R.string.fav_title));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateBackIcon(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateBottomNavigation(true);
        network = new NetworkUtil();
        listener = this;
        adapterListener = this;
        // The progress dialog opened here is closed by onSuccess or onFail when a request
        // completes.
        RezkApplication.getInstance().showDialog(getActivity());

        ((MainActivity)getActivity()).delet_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent while no ad is checked; otherwise the whole list goes out in one
                // request, with the stored token, once connectivity is confirmed.
                if (deletedList.size() > 0){
                    if (network.isInternetOn(getActivity())) {
                        RezkApplication.getInstance().showDialog(getActivity());
                        CloudDataManager.getInstance(getActivity()).DeleteSeveralFav(SharedPreferencesManager.getInstance(getActivity()).getString("token"), listener, deletedList);
                    } else {
                        RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
                    }
                }else {
                    RezkApplication.getInstance().showToast("يرجى اختيار اعلانات للحذف");
                }
            }
        });

        pageAds = new ArrayList<AdsObject>();
        empty_list = (TextView) rootView.findViewById(R.id.empty_list);
        gridView = (PagingGridView) rootView.findViewById(R.id.grid);
        empty_list = (TextView) rootView.findViewById(R.id.empty_list);
        clearData();
        // Paging starts enabled; onFail switches it off, and nothing else in this fragment
        // switches it back on.
        gridView.setHasMoreItems(true);
        gridView.setPagingableListener(new PagingGridView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Requests only while pager is at most numberofPages. Example: with last_page 3,
                // pager 3 sends page 3, while pager 4 ends loading without a request.
                if (pager < (numberofPages+1)){
                    CloudDataManager.getInstance(getActivity()).GetMyFavourits(listener, pager+"", SharedPreferencesManager.getInstance(getActivity()).getString("token"));
                }else{
                    gridView.onFinishLoading(false, null);
                }
            }
        });

        adapter = new AdsHomeGridAdapter(getActivity(), adapterListener);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes loadedAds, which holds the items of every response so far.
                RezkApplication.getInstance().setCurrentAds(loadedAds.get(position));

                UIManager.startItemDetails(getActivity(), loadedAds.get(position).id, loadedAds.get(position).name);
            }
        });

        return rootView;
    }

    private void updateDeleteMode (boolean b){
    }
    
    /**
     * Resets paging to page 1 and empties the adapter wrapped inside the grid's footer adapter; it
     * only acts once the grid holds an adapter, and the cast assumes that adapter is a
     * FooterViewGridAdapter wrapping an AdsHomeGridAdapter.
     */
    private void clearData() {
        if (gridView.getAdapter() != null) {
            this.pager = 1;
            adapter = ((AdsHomeGridAdapter)((FooterViewGridAdapter)gridView.getAdapter()).getWrappedAdapter());
            adapter.removeAllItems();
            this.gridView = null;
            adapter = new AdsHomeGridAdapter(getActivity(), adapterListener);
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
    public void onSuccess(JSONObject b, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        // Only favourites pages and the bulk-removal reply are handled; after "un_fav_multiple"
        // the activity's bottom navigation is updated with "3", and other types just close the
        // dialog.
        if (type.equals("MyFavourites")){
        try {
            JSONObject ob = b.getJSONObject("data");
            if (ob.has("last_page")){
                // The string value becomes the upper bound that the load-more callback checks
                // against pager.
                numberofPages = Integer.valueOf(ob.getString("last_page"));
            }
            JSONArray arr = ob.getJSONArray("data");
            Gson gson = new Gson ();
            pageAds = new ArrayList<AdsObject>();
            if (pager == 1){

                RezkApplication.getInstance().hideDialog();
            }
            if (arr.length() > 0){
                for (int i=0; i<arr.length(); i++){
                    JSONObject o = arr.getJSONObject(i);
                    AdsObject r = gson.fromJson(o.toString(), AdsObject.class);
                    pageAds.add(r);
                }
                loadedAds.addAll(pageAds);

                if (pageAds.size() == 0 && pager == 1) {
                    empty_list.setVisibility(View.VISIBLE);
                    gridView.setHasMoreItems(false);
                    gridView.onFinishLoading(false, pageAds);
                } else {
                    empty_list.setVisibility(View.GONE);
                }
                if (gridView.getAdapter() == null) {
                    gridView.setAdapter(adapter);
                }
                // Another page is announced only when the server reports more pages and this page
                // was full. Example: with last_page 3, pager 1 and 20 items, pager becomes 2 and
                // loading continues. With 15 items on page 1, paging ends even though last_page
                // says 3.
                if (pager < numberofPages && pageAds.size() == 20) {
                    pager++;
                    gridView.onFinishLoading(true, pageAds);
                } else {
                    gridView.onFinishLoading(false, pageAds);
                }
            }else{
                // An empty data array shows the empty-list label and ends loading, whatever the
                // page number.
                empty_list.setVisibility(View.VISIBLE);
                gridView.onFinishLoading(false, pageAds);
            }
        }catch (Exception e){}
        }else if (type.equalsIgnoreCase("un_fav_multiple")){
            ((MainActivity)getActivity()).updateBootomNavigation("3");
        }
    }

    @Override
    public void onSuccess(JSONArray response, String type) {

    }
    private void openItem(String id){
    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        if (type != null && type.equalsIgnoreCase("categories")){

        }
        // A failed request of any type stops paging for the rest of this view's life, because only
        // onCreateView enables it.
        gridView.setHasMoreItems(false);
        gridView.onFinishLoading(false, pageAds);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void openCateoryGrid(String catId,String catname){
    }
    /**
     * Creates the fragment with no arguments; all its state is set up in onCreateView.
     */
    public static FavouriteFragment newInstance() {
        FavouriteFragment fragment = new FavouriteFragment();
        return fragment;
    }

    @Override
    public void clickItem(String position){

    }

    @Override
    public void refreshList(){

    }

    @Override
    public void loadNewItems(){

    }

    @Override
    public void editItem(){

    }

    @Override
    public void deleteItem(String id){

    }

    @Override
    public void deleteNotification(String id) {

    }

    @Override
    public void CheckItemNotChecked(String id){
        // The id must have been added by CheckItemChecked; otherwise indexOf returns -1 and
        // remove(-1) throws IndexOutOfBoundsException. The delete icon hides once the last checked
        // id is removed.
        int index = deletedList.indexOf(id);
        deletedList.remove(index);
        if (deletedList.size() == 0){
            ((MainActivity)getActivity()).updateDelete(false);
        }
    }

    @Override
    public void CheckItemChecked(String id){
        // Each check adds the id and shows the activity's delete icon, whose click handler was set
        // in onCreateView.
        deletedList.add(id);
        ((MainActivity)getActivity()).updateDelete(true);
    };

    @Override
    public void openItemDetails(String id, String name) {

    }
}
