/*
 * Shows a paging grid of ads for either a category or a name search, chosen from the fragment
 * arguments. onCreateView reads the arguments, sets up MainActivity's toolbar and attaches a
 * Pagingable listener to the PagingGridView. Each time the grid asks for more items, that listener
 * sends a request for the current pager value. onSuccess parses the reply's "data" object into
 * AdsObjects, updates numberofPages from "last_page" and hands the page to the grid through
 * onFinishLoading, passing true only when another page should be requested. onFail and the
 * page-limit check both close loading with false, so the grid stops asking.
 */
package zennelor.rezk.view.components.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.AdsHomeGridAdapter;
import zennelor.rezk.view.components.gridview.PagingGridView;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class AdsGridHomeFragment extends Fragment implements OnRequestCompletedListener, AdapterListener {

    private String word;
    private EditText searchEditText;
    private TextView empty_list,advanced_search;
    private String catId;
    private ImageView search_icon,default_img;
    private NetworkUtil network;
      /**
       * 1-based page to request next; it is shared by the grid listener, which sends it, and
       * onSuccess, the only place that advances it.
       */
      private int pager=1;
    /**
     * Stays 1 until a reply carries "last_page", so before the first reply only page 1 passes the
     * check in onLoadMoreItems.
     */
    int numberofPages=1;
    AdsHomeGridAdapter adapter;
    OnRequestCompletedListener listener;
    AdapterListener adapterListener;
    private PagingGridView gridView;
    String name="";
    /**
     * Filled from the "ida" argument; together with search it decides which request
     * onLoadMoreItems sends.
     */
    String id =null;
    String  search =null;
    ArrayList<AdsObject> pageAds;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments, name stays "" and id and search stay null, which leads to a name
        // search for "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            name=bundle.getString("name", "");
            search=bundle.getString("search",null);
            catId=bundle.getString("id",null);
            id=bundle.getString("ida",null);
        }
        View rootView = inflater.inflate(R.layout.activity_category_pager, container, false);
        ((MainActivity)getActivity()).updateExit(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateTitle(name);
        ((MainActivity)getActivity()).updateBottomNavigation(true);
        ((MainActivity)getActivity()).mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove(new AdsGridHomeFragment());
                trans.commit();
                manager.popBackStack();
            }
        });
         // The adapter built below receives this null AdapterListener rather than this fragment.
         adapterListener = null;
                network=new NetworkUtil();
                listener=this;
                RezkApplication.getInstance().showDialog(getActivity());
        pageAds=new ArrayList<>();
        empty_list=(TextView) rootView.findViewById(R.id.empty_list);

        gridView = (PagingGridView) rootView.findViewById(R.id.grid);



        empty_list=(TextView) rootView.findViewById(R.id.empty_list);

                clearData();

                gridView.setHasMoreItems(true);
                gridView.setPagingableListener(new PagingGridView.Pagingable() {
                    @Override
                    public void onLoadMoreItems() {


                        // pager < numberofPages+1 means pager <= numberofPages. With last_page 3,
                        // pages 1 to 3 are requested, and a call with pager 4 only closes loading.
                        if(pager<(numberofPages+1)) {
                            // A category request is sent only when "ida" was given and "search"
                            // was not; every other combination runs Search.
                            if (id!=null&&search==null){
                                CloudDataManager.getInstance(getActivity()).GetAdSOfCategory(catId, id, listener,  pager,SharedPreferencesManager.getInstance(getActivity()).getString("token"));
                            }else {
                                // Search sends the name argument, which is also the toolbar title,
                                // not the search argument.
                                CloudDataManager.getInstance(getActivity()).Search(name, listener,  pager,SharedPreferencesManager.getInstance(getActivity()).getString("token"));


                            }

                    }
                        else {
                            gridView.onFinishLoading(false, null);
                        }
                    }
                });


        adapter = new AdsHomeGridAdapter(getActivity(),adapterListener);

        gridView.setAdapter(adapter);

        return rootView;
    }
    /**
     * Resets paging only when the grid already has an adapter. In that case pager goes to 0, the
     * AdsHomeGridAdapter wrapped inside the FooterViewGridAdapter is emptied, a fresh adapter is
     * built, and the gridView field is left null.
     */
    private void clearData() {
        if (gridView.getAdapter() != null) {

            pager=0;
            adapter = ((AdsHomeGridAdapter) ((FooterViewGridAdapter)gridView.getAdapter()).getWrappedAdapter());
            adapter.removeAllItems();
            gridView=null;
            adapter = new  AdsHomeGridAdapter(getActivity(),adapterListener);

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




        // Only replies of type "MyAds" are parsed; any other type only hides the dialog.
        if(type.equals("MyAds")){
            try {
                JSONObject ob=b.getJSONObject("data");
                if(ob.has("last_page"))
                {
                    // "last_page" is read as a string and parsed. A non-numeric value throws into
                    // the empty catch, so this reply never reaches onFinishLoading.
                    numberofPages=Integer.valueOf(ob.getString("last_page"));
                }
                JSONArray arr=ob.getJSONArray("data");
                Gson gson=new Gson();
                pageAds=new ArrayList<>();
                    if(arr.length()>0){
                for(int i=0;i<arr.length();i++){
                    JSONObject o=arr.getJSONObject(i);
                    AdsObject r=gson.fromJson(o.toString(),AdsObject.class);

                    pageAds.add(r);
                }

                // Inside this branch arr is non-empty, so pageAds is non-empty too and the label
                // is hidden.
                if(pageAds.size()==0&&pager==1)
                {
                    empty_list.setVisibility(View.VISIBLE);


                }else {
                    empty_list.setVisibility(View.GONE);

                }
                if(gridView.getAdapter()==null)
                {
                    gridView.setAdapter(adapter);
                }
                // Another page is requested only when one exists and this page is full at 20
                // items. With last_page 3, a full page 1 moves pager to 2, while a page of 15
                // items ends paging even if pages remain.
                if(pager<numberofPages&&pageAds.size()==20)
                {pager++;
                    gridView.onFinishLoading(true, pageAds);}
                else {
                    gridView.onFinishLoading(false, pageAds);
                }}else{
                        // An empty page shows the empty label and tells the grid that
                        // nothing more will come.
                        empty_list.setVisibility(View.VISIBLE);
                        gridView.onFinishLoading(false, pageAds);
                    }



            }
            catch (Exception e){

            }
        }

    }

    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    private void openItem(String id) {

    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        // Passing false with no items tells the grid that no more pages follow, so a failed page
        // stops further loading.
        gridView.onFinishLoading(false, null);
        if (type!=null){
        if (type.equalsIgnoreCase("categories")){



        }}



    }

    @Override
    public void onStop() {
        super.onStop();
    }
    private void openCateoryGrid(String catId, String catname) {
    }


    public static AdsGridHomeFragment newInstance() {
        AdsGridHomeFragment fragment = new AdsGridHomeFragment();

        return fragment;
    }

    @Override
    public void clickItem(String position) {

    }

    @Override
    public void refreshList() {

    }


    @Override
    public void loadNewItems() {

    }

    @Override
    public void editItem() {

    }

    @Override
    public void deleteItem(String id) {

    }

    @Override
    public void deleteNotification(String id) {

    }

    @Override
    public void CheckItemNotChecked(String id) {

    }

    @Override
    public void CheckItemChecked(String id) {

    }

    @Override
    public void openItemDetails(String id,String name) {

    }



}
