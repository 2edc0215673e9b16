/*
 * Lets the user build an advanced search from an optional city, an optional category and free
 * text, then passes the chosen values to UIManager to open the results. onCreate sets up the
 * right-to-left toolbar, shows the progress dialog and requests the city and main-category lists.
 * initilize then binds the views and builds both hint spinners. When each list reply arrives,
 * onSuccess fills the matching name and id lists, puts an "all" entry at position 0 and rebuilds
 * that spinner. Selections are read back by position from the id lists, so each names list and its
 * ids list must keep the same length and order.
 */
package zennelor.rezk.view.components.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.NetworkUtil;

public class AdvancedSerachActivity extends AppCompatActivity implements OnRequestCompletedListener {
    private Toolbar mToolbar;
    private Typeface fontt;
    private OnRequestCompletedListener listener;
    TextView mtToolbarTitle;
    private ImageView filte_imgr;
    private ImageView delet_img;
    private ImageView back_toolbar_icon;
    private EditText text_edit;
    private Button register_btn;
    NetworkUtil network;
    /**
     * Paired lists: index i in citiesNames is the label for index i in citiesIds, and the same
     * holds for the category lists; only onSuccess fills them.
     */
    private ArrayList<String>citiesNames=new ArrayList<>();
    private ArrayList<String>citiesIds=new ArrayList<>();
    private ArrayList<String>categoriesNames=new ArrayList<>();
    private ArrayList<String>categoriesIds=new ArrayList<>();
    private Spinner city_spinner,cats_spinner;
    private HintSpinner<String> CatstHintSpinner;
    private HintSpinner<String> CitytHintSpinner;
    /**
     * Null until the user picks a category; picking the first entry sets the id "all" and the name
     * shown for it.
     */
    private String CateoryId,CateoryName;
    /**
     * Null until a city is picked; the first entry sets it to "all".
     */
    private String CityId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        fontt = Typeface.createFromAsset(getAssets(), "font.ttf");
        mToolbar= (Toolbar)findViewById(R.id.toolbar);
        mtToolbarTitle=(TextView)mToolbar.findViewById(R.id.custom_title);
        mtToolbarTitle.setText("بحث متخصص");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // setup header
        delet_img=(ImageView)mToolbar.findViewById(R.id.delet_img);
        filte_imgr=(ImageView)mToolbar.findViewById(R.id.filter_img);
        delet_img.setVisibility(View.GONE);
        filte_imgr.setVisibility(View.GONE);
        network=new NetworkUtil();
        listener=this;
        back_toolbar_icon=(ImageView)mToolbar.findViewById(R.id.back_toolbar_icon);
        back_toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }});
        // One dialog covers both list requests; the first reply or failure of either one hides it.
        RezkApplication.getInstance().showDialog(this);
        CloudDataManager.getInstance(this).GetCities(listener);
        CloudDataManager.getInstance(this).GetMainCategories(listener,null,null);



        // Runs right after the requests are sent, so the spinners built here start from the lists
        // as they are at that moment and are rebuilt once each reply arrives.
        initilize();

    }
    private void initilize(){
        text_edit=(EditText) findViewById(R.id.text_edit);
        city_spinner=(Spinner) findViewById(R.id.spinne_city);
        cats_spinner=(Spinner) findViewById(R.id.spinne_Cat);
        register_btn=(Button) findViewById(R.id.register_btn);
        register_btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Search needs at least one input: a chosen city, a chosen category or non-empty
                // text. An "all" pick counts because its id is non-null.
                if (CityId!=null||CateoryId!=null||text_edit.getText().toString().length()>0){
                   // Values are passed as they are, so CityId or CateoryId may still be null when
                   // only the other inputs were set.
                   UIManager.startAdvancedSearchResult(AdvancedSerachActivity.this,CityId,CateoryId,text_edit.getText().toString(),CateoryName);

                }else {
                    RezkApplication.getInstance().showToast("من فضلك قم بادخال الخانات المطلوبة");


                }



            }
        });
        initDefaultCitySpinner(city_spinner, "المدينة", citiesNames);
        initDefaultCategorySpinner(cats_spinner, "التصنيف", categoriesNames);


    }
    private void initDefaultCitySpinner(Spinner s, String h, ArrayList<String> items) {
        // Each call replaces the field with a new HintSpinner over the same Spinner view; this
        // happens once in initilize and again after each city reply.
        CitytHintSpinner = new HintSpinner<>(
                s,
                // Default layout - You don't need to pass in any layout id, just your hint text and
                // your list data
                new HintAdapter<>(this, h, items),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                        showSelectedCityItem(position);
                    }
                });
        CitytHintSpinner.init();
    }
    private void initDefaultCategorySpinner(Spinner s, String h, ArrayList<String> items) {
        CatstHintSpinner = new HintSpinner<>(
                s,
                // Default layout - You don't need to pass in any layout id, just your hint text and
                // your list data
                new HintAdapter<>(this, h, items),
                new HintSpinner.Callback<String>() {
                    @Override
                    public void onItemSelected(int position, String itemAtPosition) {
                        showSelectedCategoryItem(position);
                    }
                });
        CatstHintSpinner.init();
    }
    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        if (type.equalsIgnoreCase("getcities")){
            if (response.has("data")){
                // Each "getcities" reply appends to the existing lists, then inserts "all" at
                // index 0 in both lists so ids and names stay aligned.
                try {JSONArray data=response.getJSONArray("data");
                    for (int i=0;i<data.length();i++){

                        JSONObject o= data.getJSONObject(i);
                        citiesIds.add(o.getString("id"));
                        citiesNames.add(o.getString("name"));
                    }
                    citiesIds.add(0, "all");
                    citiesNames.add(0, "الكل");

                    initDefaultCitySpinner(city_spinner, "المدينة", citiesNames);
                }catch (Exception e){

                }
            }

        }else if (type.equalsIgnoreCase("getcats")){
            new ArrayList<>();
            try {
                if (response.has("data")){
                JSONArray arr=response.getJSONArray("data");
                Gson gson=new Gson();
                new ArrayList<>();
                for(int o=0;o<arr.length();o++)
                {
                    JSONObject og=arr.getJSONObject(o);
                   categoriesIds.add(og.getString("id"));
                    categoriesNames.add(og.getString("name"));


                }

                // Mirrors the city handling: "all" goes to index 0 of both category lists before
                // the spinner is rebuilt over categoriesNames.
                categoriesNames.add(0, "الكل");
                categoriesIds.add(0, "all");
                initDefaultCategorySpinner(cats_spinner, "التصنيف", categoriesNames);
            }}catch (Exception e){

            }}else if (type.equalsIgnoreCase("")){

        }

    }

    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
    }

    private void showSelectedCityItem(int itemAtPosition) {
       // The callback's position indexes citiesIds directly, so it relies on the spinner listing
       // citiesNames in the same order.
       CityId = citiesIds.get(itemAtPosition);
    }
    private void showSelectedCategoryItem(int itemAtPosition) {
        CateoryId = categoriesIds.get(itemAtPosition);
        // The name is kept alongside the id and passed to startAdvancedSearchResult when the
        // search starts.
        CateoryName=categoriesNames.get(itemAtPosition);
    }
}
