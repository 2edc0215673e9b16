/*
 * Builds the form and fills it from the stored ad in edit mode. It then loads the city list and
 * the advertiser's categories at the same time behind the shared progress dialog. The cities
 * answer arrives through the JSONObject callback, which hides the dialog, and the categories
 * arrive through the JSONArray callback. Each fills its id and name lists, rebuilds its spinner
 * and, in edit mode, selects the ad's current value. send validates the form and calls addAdds or
 * editAdds, whose answer also comes back through the JSONObject callback and is told apart by its
 * type string.
 */
package zennelor.rezk.view.components.advertiser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import me.srodrigo.androidhintspinner.HintAdapter;
import me.srodrigo.androidhintspinner.HintSpinner;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.model.AdsObject;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.components.ImagePicker;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * Adds an ad, or with the "edit" argument edits the ad MyAddsLimitlessAdapter handed to the
 * application: up to five photos, a city, one of the advertiser's own categories, the device's
 * location and the social links. Edited photos replace the old ones only when some are picked.
 */
public class AddAddvertismentFragment extends Fragment implements OnRequestCompletedListener {

    /**
     * Index i of this array, of photos and of bitmaps is the same slot, and slot i is picked with
     * request code i + 1.
     */
    private static final int[] PHOTO_IDS = {R.id.photo1, R.id.photo2, R.id.photo3, R.id.photo4, R.id.photo5};

    private EditText name_edit, desc_edit, face_edit, twitter_edit, instagram_edit, youtube_edit, snap_edit;
    private Spinner city_spinner, cats_spinner;
    private ImageView[] photos = new ImageView[5];
    /**
     * An entry stays null for each slot the user has not picked, and null entries are passed on as
     * is.
     */
    private Bitmap[] bitmaps = new Bitmap[5];
    private ArrayList<String> citiesNames = new ArrayList<String>();
    private ArrayList<String> citiesIds = new ArrayList<String>();
    private ArrayList<String> categoriesNames = new ArrayList<String>();
    private ArrayList<String> categoriesIds = new ArrayList<String>();
    /**
     * These stay null until a spinner is used or edit mode copies them from the ad, and send
     * refuses to go on while CityId or CateoryId is null.
     */
    private String CityId, CateoryId, latitude, longitude;
    /**
     * Non-null only in edit mode, which is how send chooses editAdds over addAdds.
     */
    private AdsObject editAd;
    private NetworkUtil network;
    OnRequestCompletedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_ad, container, false);
        ((MainActivity)getActivity()).updateExit(true);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(R.string.add_adds_title));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateBackIcon(false);
        ((MainActivity)getActivity()).updateBottomNavigation(false);
        network = new NetworkUtil();
        listener = this;

        name_edit = (EditText) rootView.findViewById(R.id.name_edit);
        desc_edit = (EditText) rootView.findViewById(R.id.desc_edit);
        face_edit = (EditText) rootView.findViewById(R.id.face_edit);
        twitter_edit = (EditText) rootView.findViewById(R.id.twitter_edit);
        instagram_edit = (EditText) rootView.findViewById(R.id.instagram_edit);
        youtube_edit = (EditText) rootView.findViewById(R.id.youtube_edit);
        snap_edit = (EditText) rootView.findViewById(R.id.snap_edit);
        city_spinner = (Spinner) rootView.findViewById(R.id.spinne_city);
        cats_spinner = (Spinner) rootView.findViewById(R.id.spinne_Cat);
        for (int i = 0; i < photos.length; i++) {
            final int index = i;
            photos[i] = (ImageView) rootView.findViewById(PHOTO_IDS[i]);
            photos[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each slot picks its own image, and the request code comes back in
                    // onActivityResult to identify the slot.
                    ImagePicker.pick(getActivity(), index + 1);
                }
            });
        }

        // Only the presence of the edit argument matters, not its value.
        if (getArguments() != null && getArguments().getString("edit") != null) {
            editAd = RezkApplication.getInstance().getMyAdd();
            name_edit.setText(editAd.name);
            desc_edit.setText(editAd.description);
            face_edit.setText(editAd.facebook);
            twitter_edit.setText(editAd.twitter);
            instagram_edit.setText(editAd.instagram);
            youtube_edit.setText(editAd.youtube);
            snap_edit.setText(editAd.snapchat);
            // Copying the ids lets an untouched edit pass validation, and lets the spinners select
            // them once their lists arrive.
            CityId = editAd.city_id;
            CateoryId = editAd.category != null ? editAd.category.id : null;
            // Kept as the fallback for when send finds no device location.
            latitude = editAd.latitude;
            longitude = editAd.longitude;
            // The ad's photos fill the first slots, at most five. Their bitmaps stay null, so
            // unchanged photos are not uploaded again.
            for (int i = 0; editAd.getPhotos() != null && i < editAd.getPhotos().size() && i < photos.length; i++)
                Picasso.with(getActivity()).load("http://media.example/" + editAd.getPhotos().get(i).getUrl())
                        .placeholder(R.drawable.def_photo).into(photos[i]);
        }

        // Built first with empty lists, so the spinners show their hints until the data arrives
        // and the handlers rebuild them.
        initDefaultCitySpinner(city_spinner, "المدينة", citiesNames);
        initDefaultCategorySpinner(cats_spinner, "التصنيف", categoriesNames);
        // One dialog covers both loads; the cities answer or a failure hides it, but the
        // categories answer does not.
        RezkApplication.getInstance().showDialog(getActivity());
        CloudDataManager.getInstance(getActivity()).GetCities(listener);
        CloudDataManager.getInstance(getActivity()).GetMyCategories(SharedPreferencesManager.getInstance(getActivity()).getString("id"), listener);

        Button send = (Button) rootView.findViewById(R.id.register_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        return rootView;
    }

    private void send() {
        // A fresh device location, when one is known, replaces any stored coordinates, even in
        // edit mode.
        Location location = lastLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }
        String token = SharedPreferencesManager.getInstance(getActivity()).getString("token");
        // Name, description, city and category are required, but the social links may stay empty.
        if (name_edit.getText().length() == 0 || desc_edit.getText().length() == 0 || CityId == null || CateoryId == null) {
            RezkApplication.getInstance().showToast("من فضلك قم بادخال الخانات المطلوبة");
        } else if (latitude == null || longitude == null) {
            RezkApplication.getInstance().showToast("تحديد الموقع غير متوافر");
        } else if (!network.isInternetOn(getActivity())) {
            RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
        } else {
            RezkApplication.getInstance().showDialog(getActivity());
            // The first bitmap comes right after the name for addAdds but after the category for
            // editAdds, following each method's parameter order.
            if (editAd == null)
                CloudDataManager.getInstance(getActivity()).addAdds(CityId, token, name_edit.getText().toString(), bitmaps[0],
                        desc_edit.getText().toString(), latitude, longitude, CateoryId, bitmaps[1], bitmaps[2], bitmaps[3], bitmaps[4],
                        face_edit.getText().toString(), twitter_edit.getText().toString(), instagram_edit.getText().toString(),
                        youtube_edit.getText().toString(), snap_edit.getText().toString(), listener);
            else
                CloudDataManager.getInstance(getActivity()).editAdds(editAd.id, CityId, token, name_edit.getText().toString(),
                        desc_edit.getText().toString(), latitude, longitude, CateoryId, bitmaps[0], bitmaps[1], bitmaps[2], bitmaps[3], bitmaps[4],
                        face_edit.getText().toString(), twitter_edit.getText().toString(), instagram_edit.getText().toString(),
                        youtube_edit.getText().toString(), snap_edit.getText().toString(), listener, null);
        }
    }

    /**
     * The device's last known place, by GPS or else by network; null without the permission.
     */
    private Location lastLocation() {
        // Without the fine location permission there is no fix, so send falls back to the stored
        // coordinates or refuses a new ad.
        if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return null;
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // GPS is tried first and the network fix is used only when GPS has none; either may be
        // null.
        return location != null ? location : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap picked = ImagePicker.read(getActivity(), resultCode, data);
        // Codes outside 1..5 and failed picks change nothing; code 3, for example, fills
        // bitmaps[2] and photos[2].
        if (picked != null && requestCode >= 1 && requestCode <= 5) {
            bitmaps[requestCode - 1] = picked;
            photos[requestCode - 1].setImageBitmap(picked);
        }
    }

    private void initDefaultCitySpinner(Spinner s, String h, ArrayList<String> items) {
        new HintSpinner<>(s, new HintAdapter<String>(getActivity(), h, items), new HintSpinner.Callback<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                // The callback's position counts items only, without the hint, so it indexes
                // citiesIds directly.
                CityId = citiesIds.get(position);
            }
        }).init();
    }

    private void initDefaultCategorySpinner(Spinner s, String h, ArrayList<String> items) {
        new HintSpinner<>(s, new HintAdapter<String>(getActivity(), h, items), new HintSpinner.Callback<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                CateoryId = categoriesIds.get(position);
            }
        }).init();
    }

    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        // getcities marks the cities answer, and any other JSONObject answer is taken as the
        // result of adding or editing.
        if (type.equalsIgnoreCase("getcities")) {
            try {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    // Ids and names are appended in the same order, so a spinner position maps to
                    // the id at the same index.
                    citiesIds.add(data.getJSONObject(i).getString("id"));
                    citiesNames.add(data.getJSONObject(i).getString("name"));
                }
                initDefaultCitySpinner(city_spinner, "المدينة", citiesNames);
                // setSelection counts the hint as row 0, hence the + 1: a city at index 2 of
                // citiesIds is row 3.
                if (CityId != null && citiesIds.contains(CityId))
                    city_spinner.setSelection(citiesIds.indexOf(CityId) + 1);
            } catch (Exception e) {
            }
        } else {
            // After a save this goes to view 2, the advertiser's own ads in the drawer.
            RezkApplication.getInstance().showToast(msg);
            ((MainActivity)getActivity()).displayView(2, null);
        }
    }

    @Override
    public void onSuccess(JSONArray response, String type) {
        try {
            for (int i = 0; i < response.length(); i++) {
                // A malformed entry ends the loop, which keeps the entries read so far and skips
                // the spinner rebuild.
                categoriesIds.add(response.getJSONObject(i).getString("id"));
                categoriesNames.add(response.getJSONObject(i).getString("name"));
            }
            // Rebuilt with the filled list, and in edit mode the ad's category is selected past
            // the hint row.
            initDefaultCategorySpinner(cats_spinner, "التصنيف", categoriesNames);
            if (CateoryId != null && categoriesIds.contains(CateoryId))
                cats_spinner.setSelection(categoriesIds.indexOf(CateoryId) + 1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        // Either load or the save may fail here, and the form stays as it was.
        if (ex != null)
            RezkApplication.getInstance().showToast(ex);
    }
}
