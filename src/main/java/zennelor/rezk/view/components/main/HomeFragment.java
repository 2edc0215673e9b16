/*
 * Shows the main categories as a grid, offers a keyword search box and opens a chosen category as
 * a SubHomeFragment. When the device is online, onCreateView shows a progress dialog and asks
 * CloudDataManager for the main categories. onSuccess closes the dialog, parses the "data" array
 * of a "getcats" or "search" reply into CateoriesResponse items and rebuilds the grid adapter over
 * that new list. The categories field and the adapter are replaced together on each successful
 * parse, so a tapped position indexes the list the grid shows. Searches, from the icon or the
 * keyboard's search action, open the advanced search result screen with the typed text.
 */
package zennelor.rezk.view.components.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.CateoriesResponse;
import zennelor.rezk.model.SliderResponseMdel;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.CustomGrid;
import zennelor.rezk.view.components.gridview.PagingGridView;

public class HomeFragment extends Fragment implements OnRequestCompletedListener {

    private String word;
    private EditText searchEditText;
    /**
     * Current list shown by the grid; each reply replaces it rather than modifying it.
     */
    ArrayList<CateoriesResponse> categories;
    ArrayList<SliderResponseMdel> sliders;
    private LinearLayout advanced_search;
    private ImageView default_img;
    private PagingGridView gridView;
    OnRequestCompletedListener listener;
    private ImageView search_icon;
    private int pager = 1;
    int numberofPages = 1;
    CustomGrid adapter;
    private NetworkUtil network;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container,
                false);

        ((MainActivity)getActivity()).updateExit(false);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(R.string.home_title));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateBackIcon(false);
        ((MainActivity)getActivity()).updateBottomNavigation(true);
        network = new NetworkUtil();
        listener = this;
        searchEditText= (EditText) rootView.findViewById(R.id.edittext);
        search_icon= (ImageView) rootView.findViewById(R.id.search_icon);
        advanced_search = (LinearLayout) rootView.findViewById(R.id.advanced_search_lay);
        advanced_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIManager.startAdvancedSearch(getActivity());
            }
        });
        categories = new ArrayList<CateoriesResponse>();
        gridView = (PagingGridView) rootView.findViewById(R.id.grid);
        // Categories arrive in one unpaged reply and no load-more listener is set, so the grid is
        // told there is nothing more to load.
        gridView.setHasMoreItems(false);
        // When offline, only a toast is shown and no dialog opens, which leaves the grid empty.
        if (network.isInternetOn(getActivity())) {
            RezkApplication.getInstance().showDialog(getActivity());
            CloudDataManager.getInstance(getActivity()).GetMainCategories(listener, null, null);
        } else {
            RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
        }
        // The grid gets an adapter over the empty list right away; onSuccess swaps in a new one
        // when the reply lands.
        adapter = new CustomGrid (getActivity(), categories);
        gridView.setAdapter(adapter);
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so a single space counts as a query and starts a
                // search; only an empty box shows the prompt toast.
                if (searchEditText.getText().toString() != null && searchEditText.getText().toString().length() > 0){
                    RezkApplication.getInstance().showDialog(getActivity());
                    UIManager.startAdvancedSearchResult(getActivity(), null, null, searchEditText.getText().toString(), null);
                }else{
                    Toast.makeText(getActivity(), "من فضلك قم بادخال كلمة البحث", Toast.LENGTH_LONG).show();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString() != null && searchEditText.getText().toString().length() > 0){
                        RezkApplication.getInstance().showDialog(getActivity());
                        UIManager.startAdvancedSearchResult(getActivity(), null, null, searchEditText.getText().toString(), null);
                    }else{
                        Toast.makeText(getActivity(), "من فضلك قم بادخال كلمة البحث", Toast.LENGTH_LONG).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes categories, which matches the grid because onSuccess
                // replaces the list and the adapter together.
                openCateoryGrid(categories.get(position).id, categories.get(position).name);
            }
        });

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

    @Override
    public void onSuccess(JSONObject b, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        // Both handled types carry a JSON array under "data" and are shown the same way; any other
        // type only closes the dialog.
        if (type.equals("getcats")){
        try {
            JSONArray arr = b.getJSONArray("data");
            Gson gson = new Gson ();
            // A fresh list is built instead of clearing the old one, and the adapter is recreated
            // over it so that the click listener and the grid read the same list.
            categories = new ArrayList<CateoriesResponse>();
            for (int i=0; i<arr.length(); i++){
                JSONObject o = arr.getJSONObject(i);
                CateoriesResponse r = gson.fromJson(o.toString(), CateoriesResponse.class);
                categories.add(r);
            }
            adapter = new CustomGrid (getActivity(), categories);
            gridView.setAdapter(adapter);
        }catch (Exception e){}
        }else if (type.equalsIgnoreCase("search")){
            try {
                JSONArray arr = b.getJSONArray("data");
                Gson gson = new Gson ();
                categories = new ArrayList<CateoriesResponse>();
                for (int i=0; i<arr.length(); i++){
                    JSONObject o = arr.getJSONObject(i);
                    CateoriesResponse r = gson.fromJson(o.toString(), CateoriesResponse.class);
                    categories.add(r);
                }
                adapter = new CustomGrid (getActivity(), categories);
                gridView.setAdapter(adapter);
            }catch (Exception e){}
        }
    }

    @Override
    public void onSuccess(JSONArray response, String type) {

    }
    private void openItem(String id){
    }

    @Override
    public void onFail(String ex, String type) {
        // Failures only close the dialog; the grid keeps whatever list it was showing.
        RezkApplication.getInstance().hideDialog();
        if (type != null && type.equalsIgnoreCase("categories")){

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Passes the category's name and id under "name" and "id", replaces the content of
     * container_body and adds the transaction to the back stack. Back then returns here and
     * recreates this view, which sends the category request again.
     */
    private void openCateoryGrid(String catId, String catname){
        Bundle bundle = new Bundle();
        bundle.putString("name",catname);
        bundle.putString("id" , catId);
        Fragment f = new SubHomeFragment ();
        f.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container_body, f, "SubHomeFragment").addToBackStack("SubHomeFragment").commit();
    }

    /**
     * Creates the fragment with no arguments; it needs none.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

}
