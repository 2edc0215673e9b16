/*
 * Shows the signed-in user's own ads as a paged list, loading one page after another from the
 * server and letting the user delete an ad. onCreateView wires up the list, adapter and listeners,
 * reads the stored token, shows the progress dialog and calls refreshList. refreshList resets
 * paging and calls loadNewItems, which requests the current page. onSuccess then appends the
 * parsed AdsObjects, moves the offset and page forward and tells the list whether more may follow.
 * The fragment is the callback for both the network requests and the adapter, so every reply,
 * including a delete reply that rebuilds the list from page 1, lands in onSuccess or onFail here.
 */
package zennelor.rezk.view.components.advertiser;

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
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.AdapterListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.adapters.InfiniteListView;
import zennelor.rezk.view.components.adapters.MyAddsLimitlessAdapter;
import zennelor.rezk.view.components.main.NotificatiosFragment;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class AddvertismentsFragment extends Fragment implements
        OnRequestCompletedListener, AdapterListener {
    /**
     * Read from shared preferences in onCreateView and sent unchanged with every page request; it
     * stays null if no token was stored.
     */
    private String token="";
    /**
     * Starts at 10 but is overwritten by the server's "total" on each page reply, so after the
     * first reply it holds the total ad count, not a page size.
     */
    private int ITEM_COUNT_LIMIT = 10;//list limit
    /**
     * Number of ads appended since the last refreshList; compared with ITEM_COUNT_LIMIT to decide
     * when paging stops.
     */
    private int itemOffset = 0;

    /**
     * 1-based page number sent with the next request; it advances only after a page has been
     * appended.
     */
    int page=1;
    OnRequestCompletedListener listener;
    private  TextView emptyText;
    private AdapterListener listenrAdapter;
    private InfiniteListView notifications_list;
    private MyAddsLimitlessAdapter adapter;
    private NetworkUtil network;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public static AddvertismentsFragment newInstance() {
        AddvertismentsFragment fragment = new AddvertismentsFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        ((MainActivity)getActivity()).updateExit(true);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(R.string.my_ads_title));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateBottomNavigation(false);
        notifications_list=(InfiniteListView) rootView.findViewById(R.id.notifications_list);
        emptyText=(TextView)rootView.findViewById(R.id.emptyText);
        listener=this;
        listenrAdapter=this;
        network=new NetworkUtil();
        token= SharedPreferencesManager.getInstance(getActivity()).getString("token",null);
        adapter=new MyAddsLimitlessAdapter(getActivity(),new ArrayList<AdsObject>(),getActivity(),listenrAdapter);
        notifications_list.setAdapter(adapter);
        // Hidden again in the non-delete branch of onSuccess, in onFail or without a connection.
        RezkApplication.getInstance().showDialog(getActivity());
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



    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    @Override
    public void onSuccess(JSONObject b, String msg, String type) {

        try {
            // Delete replies carry no list data, so the server message is shown and refreshList
            // reloads from page 1; that page's reply then hides the dialog that deleteItem opened.
            if (type.equalsIgnoreCase("delet_add")){
                RezkApplication.getInstance().showToast(msg);
                refreshList();


            }else {

                RezkApplication.getInstance().hideDialog();
                JSONObject OBJJ=b.getJSONObject("data");

                if (OBJJ.has("total")){
                    ITEM_COUNT_LIMIT= Integer.parseInt(OBJJ.get("total").toString());}
                if (OBJJ.has("per_page")){

                }
                // The check uses the offset from before this page. With total 25 and pages of 10,
                // 10 and 5, the offset goes 10, 20, 25, and only the fourth reply finds 25>=25 and
                // ends paging without adding its items.
                if (itemOffset>=ITEM_COUNT_LIMIT ){
                    notifications_list.hasMore(false);
                }
                else {
                    JSONArray Arr=OBJJ.getJSONArray("data");
                    Gson gson=new Gson();
                    for (int i=0;i<Arr.length();i++){
                        JSONObject OO=Arr.getJSONObject(i);
                        AdsObject response= gson.fromJson(OO.toString(), AdsObject.class);
                        notifications_list.addNewItem(response);
                        emptyText.setVisibility(View.GONE);
                    }
                    // The empty label shows only when the very first page is empty; empty later
                    // pages leave it hidden.
                    if (itemOffset==0&&Arr.length()==0){
                        emptyText.setVisibility(View.VISIBLE);
                    }else {
                        emptyText.setVisibility(View.GONE);

                    }
                    itemOffset=itemOffset+Arr.length();
                    page++;
                    notifications_list.hasMore(true);}




                notifications_list.stopLoading();}
        }catch (Exception e){

            // Any parse error, such as a missing "data" object, only stops the loading indicator;
            // the dialog was already hidden before parsing began.
            notifications_list.stopLoading();

        }


    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        notifications_list.stopLoading();
        if (ex!=null){
            RezkApplication.getInstance().showToast(ex);

        }
    }

    @Override
    public void clickItem(String position) {

    }

    @Override
    public void refreshList() {
        // Offset and page are reset together with the cleared list, so the next reply is counted
        // from zero and page 1 is requested again.
        itemOffset=0;
        page=1;
        notifications_list.clearList();

        loadNewItems();

    }


    @Override
    public void loadNewItems() {
        notifications_list.startLoading();
        // Without a connection no request is sent, so the dialog and the loading indicator are
        // closed here and the empty label is reused to show the fixed message.
        if (network.isInternetOn(getActivity())){
            CloudDataManager.getInstance(getActivity()).getMyAds(token,""+page,listener);}
        else {
            RezkApplication.getInstance().hideDialog();
            notifications_list.stopLoading();
            RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("حدث خطأ أثناء محاولة الاتصال بالانترنت");
        }




    }

    @Override
    public void editItem() {
        ((MainActivity) getActivity()).displayView(1,"edit");

    }

    @Override
    public void deleteItem(String id) {
        // The dialog opens only when a request is actually sent; the delete reply reaches
        // onSuccess with type "delet_add", and a failure reaches onFail, which hides the dialog.
        if (network.isInternetOn(getActivity())){
        RezkApplication.getInstance().showDialog(getActivity());
        CloudDataManager.getInstance(getActivity()).deleteAdd(id, SharedPreferencesManager.getInstance(getActivity()).getString("token"),listener);}
        else {
            RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("حدث خطأ أثناء محاولة الاتصال بالانترنت");
        }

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
