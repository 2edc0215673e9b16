/*
 * Shows ads matching a search by word, city and category as a paged grid, fetched one page at a
 * time through CloudDataManager. onCreate reads the criteria from the intent extras, builds the
 * toolbar title and attaches a paging listener. When the grid asks for more items, that listener
 * requests page pager, and the asynchronous reply reaches onSuccess, which parses it, appends it
 * to loadedAds and advances pager. The paging callback, the response handler and the item click
 * handler share pager, numberofPages and loadedAds, and a loading dialog stays up from onCreate
 * until a response, a failure or an offline check.
 */
package zennelor.rezk.view.components.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.galvovik.gridview.FooterViewGridAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.model.CateoriesResponse;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.AdapterListener;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.AdsHomeGridAdapter;
import zennelor.rezk.view.components.gridview.PagingGridView;

public class AdvancedSerachResultActivity extends AppCompatActivity implements OnRequestCompletedListener {
    private Toolbar mToolbar;
    private TextView custom_title, advanced_search;
    private ImageView back_toolbar_icon, share_toolbar_icon,default_img,search_icon;
    private RelativeLayout fav_layout;
    /**
     * Toolbar title text, built by appending each non-null criterion followed by a space.
     */
    private String seachString="";
    private EditText searchEditText;

    /**
     * Holds this activity so the anonymous paging listener can pass it as the request callback,
     * since this inside that class is the listener itself.
     */
    OnRequestCompletedListener listener;
    AdapterListener adapterListener;
    private PagingGridView gridView;
    AdsHomeGridAdapter adapter;

    private NetworkUtil network;
    private TextView empty_list;
    /**
     * One-based number of the next page to request; onSuccess advances it only while more full
     * pages are expected.
     */
    private int pager = 1;
    /**
     * Last page number reported by the server in last_page, starting at 1 until the first reply
     * arrives.
     */
    int numberofPages = 1;
    ArrayList<AdsObject> pageAds;
    /**
     * Every ad parsed so far, in arrival order, so it lines up with grid positions for item
     * clicks.
     */
    ArrayList<AdsObject> loadedAds = new ArrayList<>();
    String name = "";
    String id = null;
    String search = null;

    String cityId = null;
    String catId = null;
    String word=null;
    private String cityName;
    private String catName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search_result);
        network=new NetworkUtil();
        this.listener=this;

        Bundle b = getIntent().getExtras();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        custom_title = (TextView) mToolbar.findViewById(R.id.custom_title);
        back_toolbar_icon = (ImageView) mToolbar.findViewById(R.id.back_toolbar_icon);
        share_toolbar_icon = (ImageView) mToolbar.findViewById(R.id.share_toolbar_icon);
        fav_layout = (RelativeLayout) mToolbar.findViewById(R.id.fav_layout);
        fav_layout.setVisibility(View.GONE);
        share_toolbar_icon.setVisibility(View.GONE);

        back_toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (b != null) {
            cityId = b.getString("cityId");
            catId = b.getString("catId");
            cityName = b.getString("cityId");
            catName = b.getString("catName");
            word = b.getString("word");
        }
        if (word != null) {
            seachString += word + " ";
        }
        if (cityId != null) {
            seachString += cityId + " ";
        }
        if (catName != null) {
            seachString += catName + " ";
        }
        custom_title.setText(seachString);
        // The dialog is hidden in onSuccess, in onFail, or in the offline branch of the paging
        // listener.
        RezkApplication.getInstance().showDialog(this);
        pageAds = new ArrayList<>();
        empty_list = (TextView) findViewById(R.id.empty_list);
        gridView = (PagingGridView) findViewById(R.id.grid);
        empty_list = (TextView) findViewById(R.id.empty_list);

        // The reset below runs only if the grid already has an adapter; the grid's adapter is set
        // only later in this method.
        this.clearData();
        adapterListener = null;
        // No request is made directly here; the first page is fetched only when the grid calls
        // onLoadMoreItems.
        gridView.setHasMoreItems(true);
        gridView.setPagingableListener(new PagingGridView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // This requests pages 1 through numberofPages; for example, with numberofPages 3,
                // pager values 1, 2 and 3 send a request and pager 4 only ends loading.
                if (pager < numberofPages + 1) {
                    if (network.isInternetOn(AdvancedSerachResultActivity.this)) {
                        // The page number is sent as a string, and the reply is tagged searchAdds,
                        // which onSuccess checks.
                        CloudDataManager.getInstance(AdvancedSerachResultActivity.this).SearchAdds(listener,cityId,catId,word, pager + "");
                    } else {
                        // Offline, loading is ended with no more items expected, so the grid stops
                        // asking until something marks it as having more again.
                        RezkApplication.getInstance().hideDialog();
                        gridView.onFinishLoading(false, null);
                        RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
                    }
                } else {
                    gridView.onFinishLoading(false, null);
                }
            }
        });
        new CateoriesResponse();
        // adapterListener was set to null just above, so the adapter is built without a listener.
        adapter = new AdsHomeGridAdapter(this, adapterListener);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is used as an index into loadedAds, which holds every page
                // parsed so far.
                RezkApplication.getInstance().setCurrentAds(loadedAds.get(position));
                // The current ad is stored before the details screen opens, and its id and name
                // are passed along.
                UIManager.startItemDetails(AdvancedSerachResultActivity.this, loadedAds.get(position).id, loadedAds.get(position).name);
            }
        });
    }

    private void initilize() {

    }

    private void clearData() {
        if (gridView.getAdapter() != null) {
            pager = 0;
            adapter = (AdsHomeGridAdapter) ((FooterViewGridAdapter) gridView.getAdapter()).getWrappedAdapter();
            adapter.removeAllItems();
            gridView = null;
            adapter = new AdsHomeGridAdapter(this, adapterListener);
        }
    }
    @Override
    public void onSuccess(JSONObject jsonObject, String request, String tag) {
        // The dialog is hidden on any reply, including tags this handler does not process.
        RezkApplication.getInstance().hideDialog();
        if (tag.equals("searchAdds")) {

            try {
                JSONObject resp = jsonObject.getJSONObject("data");
                if (resp.has("last_page")) {
                    // last_page arrives as a string; a non-numeric value throws and is caught by
                    // the empty handler below, so this page is never shown.
                    this.numberofPages = Integer.valueOf(resp.getString("last_page"));
                }
                JSONArray array = resp.getJSONArray("data");
                Gson gson = new Gson();
                // A fresh list per reply, so onFinishLoading receives only this page while
                // loadedAds keeps every page.
                pageAds = new ArrayList<AdsObject>();

                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        AdsObject ad = gson.fromJson(ob.toString(), AdsObject.class);
                        pageAds.add(ad);
                    }
                    loadedAds.addAll(pageAds);
                    if (pageAds.size() == 0 && pager == 1) {
                        empty_list.setVisibility(View.VISIBLE);
                    } else {
                        empty_list.setVisibility(View.GONE);
                    }

                    // Attaches the adapter only if the grid has none, so an existing adapter is
                    // not replaced.
                    if (gridView.getAdapter() == null) {
                        gridView.setAdapter(adapter);
                    }
                    // a full page of 20 items means more pages may follow
                    if (pager < numberofPages && pageAds.size() == 20) {
                        pager++;
                        // For example, page 2 of 3 with 20 ads moves pager to 3 and tells the grid
                        // more items remain; page 3 of 3 takes the else branch.
                        gridView.onFinishLoading(true, pageAds);

                    } else {
                        // A short page or the last page ends paging by reporting that no more
                        // items exist.
                        gridView.onFinishLoading(false, pageAds);
                    }
                } else {
                    // An empty data array shows the empty-list message whatever the page number.
                    empty_list.setVisibility(View.VISIBLE);
                    gridView.onFinishLoading(false, pageAds);
                }

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onSuccess(JSONArray jsonArray, String tag) {

    }

    private void openItem(String id) {
    }

    @Override
    public void onFail(String error, String tag) {
        // Every failure hides the dialog, but the grid is not told that loading ended.
        RezkApplication.getInstance().hideDialog();
        if (tag != null && tag.equalsIgnoreCase("categories")) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void openCateoryGrid(String catid, String name) {
    }

    public static AdsGridHomeFragment newInstance() {
        AdsGridHomeFragment fragment = new AdsGridHomeFragment();

        return fragment;
    }
}
