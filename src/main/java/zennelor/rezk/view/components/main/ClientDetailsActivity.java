/*
 * Shows the details of one ad. onCreate reads the ad id and name from the launching intent and the
 * token from shared preferences. It then either asks CloudDataManager for the details, when online
 * with a token, or renders the ad cached on the application object. Server replies come back
 * through onSuccess and onFail, where a type string selects details, add_fav or un_fav handling.
 * Details are parsed with Gson into adss and drawn by updateView, which fills the texts, the image
 * slider, the map marker and every click handler. The map loads asynchronously, so onMapReady and
 * updateView can run in either order, and each places the location only when the other's data is
 * already there.
 */
package zennelor.rezk.view.components.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.UIManager;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class ClientDetailsActivity extends AppCompatActivity implements OnRequestCompletedListener,OnMapReadyCallback{
    private TextView client_name , client_desc,advertiser_mobile_txt,advertiser_City_txt;
    private CircleImageView advertiser_profile_image;
    private SelectableRoundedImageView publisher_img;
    private RelativeLayout fav_layout ,next ,prev;
    private ImageView snapic , you_ic, twittre_ic , instagram_ic , face_ic  ,fav_img , un_fav_img ,share_toolbar_icon , back_toolbar_icon
            , delet_img, share_img ,back_img;
    private NetworkUtil network;
    private String id ,token, addName;
    private Toolbar  mToolbar;
    TextView advertier_name,custom_title;
    /**
     * Ad currently shown, set from the details reply or the application cache before updateView
     * runs. The share action and the social link handlers read it instead of the item passed to
     * updateView.
     */
    private AdsObject adss;
    private SliderLayout sliderShow;
    private GoogleMap map;
    private SupportMapFragment mf ;
    private LatLngBounds.Builder boundscoordinates;
    private CameraUpdate camerauodate;
    private String phoneNumber;
    private Typeface fontt;
   ImageView default_img;

    /**
     * Starts false and is read only by updateFavouritState.
     */
    private boolean isFavourite= false;
    private MapView mapView;
    /**
     * Set to this activity in onCreate and handed to every CloudDataManager request, so all
     * replies reach onSuccess or onFail here.
     */
    OnRequestCompletedListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_details);
        // Forces right-to-left layout for the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        network = new NetworkUtil();
        listener = this;
        network = new NetworkUtil();
        listener = this;
        // createFromAsset throws if the asset is missing, so this font file must ship in assets.
        fontt= Typeface.createFromAsset(getAssets(), "font.ttf");
        Bundle extras = this.getIntent().getExtras();
        // Without extras, id and addName stay null, and the details and favourite requests are
        // then sent with a null id.
        if (extras != null) {
            id = extras.getString("id", null);
            addName = extras.getString("name",null);
        }
        // A null token means no login. It blocks the details request, hides the favourite layout
        // and makes the favourite taps show a login toast.
        token= SharedPreferencesManager.getInstance(this).getString("token",null);

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        custom_title= (TextView)mToolbar.findViewById(R.id.custom_title);
        back_toolbar_icon= (ImageView)mToolbar.findViewById(R.id.back_toolbar_icon);
        un_fav_img =(ImageView)mToolbar.findViewById(R.id.un_fav);
        fav_img = (ImageView)mToolbar.findViewById(R.id.add_fav);
        share_toolbar_icon=(ImageView)mToolbar.findViewById(R.id.share_toolbar_icon);
        fav_layout =(RelativeLayout)mToolbar.findViewById(R.id.fav_layout);

        client_name=(TextView)findViewById(R.id.client_name);
        client_desc=(TextView)findViewById(R.id.client_desc);
        advertier_name=(TextView)findViewById(R.id.advertier_name);
        advertiser_mobile_txt=(TextView)findViewById(R.id.mobile_txt);
        advertiser_profile_image=(CircleImageView)findViewById(R.id.profile_image);
        advertiser_City_txt = (TextView)findViewById(R.id.City_txt);

        snapic =(ImageView)findViewById(R.id.snapic);
        instagram_ic=(ImageView)findViewById(R.id.instagram_ic);
        you_ic=(ImageView)findViewById(R.id.you_ic);
        twittre_ic=(ImageView)findViewById(R.id.twittre_ic);
        face_ic=(ImageView) findViewById(R.id.face_ic);

        next =(RelativeLayout)findViewById(R.id.next_btn);
        prev=(RelativeLayout)findViewById(R.id.prev_btn);

        sliderShow = (SliderLayout)findViewById(R.id.slider);
        mf = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, so map stays null until then and updateView skips the marker
        // if it runs first.
        mf.getMapAsync(this);

        default_img = (ImageView)findViewById(R.id.default_img);

        sliderShow = (SliderLayout)findViewById(R.id.slider);
        sliderShow.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderShow.setCustomAnimation(new DescriptionAnimation());

        custom_title.setText(addName);

        // The progress dialog opened here is closed in onSuccess or onFail. When offline or logged
        // out, the cached ad is drawn instead, and with no cached ad the screen keeps its layout
        // defaults.
        if (network.isInternetOn(this)&&(token!=null))
        {
            RezkApplication.getInstance().showDialog(this);
            CloudDataManager.getInstance(this).getItemDetails(listener, id , token );

        }
        else
        {
                if (RezkApplication.getInstance().currentAds!=null){
                    adss = RezkApplication.getInstance().currentAds;
                    updateView(adss);
                }

        }
        // Because isFavourite is false, this shows the add icon first; updateView later sets the
        // icons from the ad's is_favourite value.
        updateFavouritState();
    }

    /**
     * Shows exactly one of the two toolbar icons: the remove icon when isFavourite is true, the
     * add icon otherwise.
     */
    private void updateFavouritState() {
        if (isFavourite)
        {
            un_fav_img.setVisibility(View.VISIBLE);
            fav_img.setVisibility(View.GONE);
        }
        else
        {
            un_fav_img.setVisibility(View.GONE);
            fav_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The shared text is the share_msg string, a space, then the ad name. Any exception, for
     * example adss not being set yet, is caught and ignored, so the tap then does nothing.
     */
    private void share() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name));
            String sAux= getResources().getString(R.string.share_msg);
            sAux=sAux+" "+adss.name;
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, getResources().getString(R.string.choose)));
        } catch(Exception e) { }
    }

    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        if (type.equalsIgnoreCase("details"))
        {
            try{
                // Expects the ad under a "data" object. A missing key or a Gson mapping error is
                // swallowed, and the view stays as it was.
                JSONObject objj = response.getJSONObject("data");
                Gson gson = new Gson();
                AdsObject item = gson.fromJson(objj.toString(),AdsObject.class);
                adss=item;
                    updateView(item);

            }catch (Exception ex){}
        }
        else if(type.equalsIgnoreCase("un_fav")){
            // The icons change only after the server confirms the change, and the server message
            // is shown as a toast.
            RezkApplication.getInstance().showToast(msg);
            fav_img.setVisibility(View.VISIBLE);
            un_fav_img.setVisibility(View.GONE);
        }
        else if(type.equalsIgnoreCase("add_fav")){
            RezkApplication.getInstance().showToast(msg);
            fav_img.setVisibility(View.GONE);
            un_fav_img.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onSuccess(JSONArray response, String type) {

    }


    /**
     * Without the CALL_PHONE permission, this only requests it with request code 123 and does not
     * dial.
     */
    private void call(String mobile) {
        phoneNumber= mobile;
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE);
        if (permissionCheck!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE},123);
        }
        else
        {
            // ACTION_CALL dials at once with no confirmation step, which is why CALL_PHONE must be
            // granted first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mobile));
            startActivity(intent);
        }
    }
    /**
     * Fills every view from item and attaches all click handlers. getClient() must be non-null,
     * and so must its phone and email, because toString is called on them.
     */
    private  void updateView(AdsObject item)
    {
        client_name.setText(item.name);
        client_desc.setText(item.description);
        advertiser_mobile_txt.setText(item.getClient().getPhone().toString());
        // A tap dials whatever text the mobile field currently shows, which is the client phone
        // set just above.
        advertiser_mobile_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advertiser_mobile_txt.getText().toString()!=null)
                {
                    call(advertiser_mobile_txt.getText().toString());
                }
            }
        });
        // The city field is filled with the client's email value.
        advertiser_City_txt.setText(item.getClient().getEmail().toString());
        advertier_name.setText(item.getClient().getName());
        // The client logo is loaded only when the ad has at least one photo; otherwise the view
        // keeps its layout image. The placeholder is shown while loading.
        if (item.getPhotos()!=null && item.getPhotos().size()>0)
        {
            Picasso.with(this).load("http://images.example/"+item.getClient().getLogo()).placeholder(R.drawable.def_photo).into(advertiser_profile_image);
        }

        // With photos, the default image is hidden and one slide per photo is added in list order,
        // each captioned with the photo id. For example, three photos give three slides.
        if (item.photos != null && item.photos.size()>0){
            default_img.setVisibility(View.GONE);
            for (int i = 0;i<item.photos.size();i++){
                DefaultSliderView t = new DefaultSliderView(this);
                t.image("http://images.example/"+item.photos.get(i).getUrl())
                        .description(item.photos.get(i).getId()).setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                            }
                        });
                sliderShow.addSlider(t);
            }
            sliderShow.setPresetTransformer(SliderLayout.Transformer.Accordion);
            sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderShow.setCustomAnimation(new DescriptionAnimation());
            // The slider waits 8000 ms, that is 8 seconds, between automatic slides.
            sliderShow.setDuration(8000);

        }

        // Runs only if onMapReady already fired and the ad has both coordinates. parseDouble throws
        // on a non-numeric coordinate.
        if (map!= null && item.latitude != null && item.longitude != null){
            LatLng l = new LatLng(Double.parseDouble(item.latitude),Double.parseDouble(item.longitude));
            map.addMarker(new MarkerOptions().position(l).title(item.name));
            map.moveCamera(CameraUpdateFactory.newLatLng(l));
        }

        face_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty link shows a toast instead of opening anything. The same check
                // repeats for each social icon below.
                if (adss.facebook!=null&&adss.facebook.toString().length()>0)
                {
                    openWebView(adss.facebook);
                }
                else
                {
                    RezkApplication.getInstance().showToast("لا يوجد رابط ");
                }
            }
        });

        twittre_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adss.twitter!=null&&adss.twitter.toString().length()>0)
                {
                    openWebView(adss.twitter);
                }
                else
                {
                    RezkApplication.getInstance().showToast("لا يوجد رابط ");
                }
            }
        });

        instagram_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adss.instagram!=null&&adss.instagram.toString().length()>0)
                {
                    openWebView(adss.instagram);
                }
                else
                {
                    RezkApplication.getInstance().showToast("لا يوجد رابط ");
                }

            }
        });

        you_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adss.youtube!=null&&adss.youtube.toString().length()>0)
                {
                    openWebView(adss.youtube);
                }
                else
                {
                    RezkApplication.getInstance().showToast("لا يوجد رابط ");
                }

            }
        });

        snapic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (adss.snapchat!=null&&adss.snapchat.toString().length()>0)
                {
                    openWebView(adss.snapchat);
                }
                else
                {
                    RezkApplication.getInstance().showToast("لا يوجد رابط ");
                }
            }
        });

        share_toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share();
            }
        });

        // The favourite toggle is shown only to logged-in users, matching the token check inside
        // its tap handlers.
        if (token!=null)
        {
            fav_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            fav_layout.setVisibility(View.GONE);
        }
        back_toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Compared case-insensitively with "true", so "TRUE" also counts as a favourite. A null
        // value throws here.
        if (item.getIs_favourite().equalsIgnoreCase("true"))
        {
            un_fav_img.setVisibility(View.VISIBLE);
            fav_img.setVisibility(View.GONE);
        }
        else {
            fav_img.setVisibility(View.VISIBLE);
            un_fav_img.setVisibility(View.GONE);
        }
        fav_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (token!=null)
                {
                    RezkApplication.getInstance().showDialog(ClientDetailsActivity.this);
                    // The reply arrives in onSuccess with type "add_fav", which swaps the icons.
                    CloudDataManager.getInstance(ClientDetailsActivity.this).AddFavourite(token,id,listener);
                }
                else
                {
                    RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                }
            }
        });

        un_fav_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (token!=null)
                {
                    RezkApplication.getInstance().showDialog(ClientDetailsActivity.this);
                    // The reply arrives with type "un_fav". The id is the one from the launching
                    // intent, not one read from the ad.
                    CloudDataManager.getInstance(ClientDetailsActivity.this).RemoveFavourite(token,id,listener);

                }
                else
                {
                    RezkApplication.getInstance().showToast(getResources().getString(R.string.login_is_required));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the slider's auto-cycle timer before the activity is torn down, so it stops
        // flipping slides on a dead view.
        sliderShow.stopAutoCycle();
        super.onDestroy();
    }

    private void openWebView(String url){
        if (!url.contains("http"))
        {
            url="http://" + url;
        }
        UIManager.startWebView(this , url);
    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        if (ex!=null)
        {
            RezkApplication.getInstance().showToast(ex);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // This is the other half of the ordering handshake with updateView: if the ad is already
        // loaded, its location is drawn now.
        map = googleMap;

        if (adss != null) {
            if (adss.getLatitude() != null && adss.getLongitude() != null && map != null) {
                // updateMap takes longitude first and latitude second, and the arguments follow
                // that order. valueOf throws on non-numeric text.
                updateMap(map,
                        Double.valueOf  (adss.getLongitude()),
                        Double.valueOf(adss.getLatitude()));

            }
        }

        map.getUiSettings().setMyLocationButtonEnabled(true);
        // The Maps SDK throws a SecurityException here unless a location permission has been
        // granted at runtime, so the own place is shown only with one.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            map.setMyLocationEnabled(true);
        // Both the location-change listener and the map-loaded callback below are empty, so
        // registering them has no visible effect.
        if (map != null) {
            map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location arg0) {
                }
            });
        }
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    /**
     * Clears every earlier marker and drops one titled marker at the ad position. Bounds built
     * from a single point collapse to that point, so the camera centres on it.
     */
    private void updateMap(GoogleMap map, double lang, double lat) {

        map.clear();
        map.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lang)).title("موقعى"));

        boundscoordinates = new LatLngBounds.Builder();
        boundscoordinates.include(new LatLng(lat, lang));

        // Sizes the bounds box to the screen width minus 20 px, 200 px high, with 11 px padding.
        // On a 1080 px wide display that gives a box of 1060 by 200.
        int width = (getWindowManager().getDefaultDisplay().getWidth() - 20);
        camerauodate = CameraUpdateFactory.newLatLngBounds(
                boundscoordinates.build(), width, 200, 11);
        // Animates to the new camera, where moveCamera in updateView jumps without animation.
        map.animateCamera(camerauodate);
    }
}
