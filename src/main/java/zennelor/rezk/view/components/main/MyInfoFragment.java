/*
 * Fills a form from the stored profile, lets the user pick a new photo, and on save checks the
 * fields before sending them, with the stored token, city, type and plan, through
 * CloudDataManager.updateMyInfo. The fragment is also the request's listener: success copies the
 * returned user fields back into the preferences and calls MainActivity.initilize, and either
 * outcome hides the progress dialog shown at send time. A picked photo waits in logo until the
 * next save.
 */
package zennelor.rezk.view.components.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.components.ImagePicker;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * The signed-in user's stored profile. Saving sends it with updateMyInfo and stores the user the
 * server sends back; an empty password leaves the password as it is.
 */
public class MyInfoFragment extends Fragment implements OnRequestCompletedListener {

    private EditText name_edit, email_edit, phone_edit, password_edit, password_confirmation_edit;
    private ImageView profile_image;
    /**
     * Null until a photo is picked in onActivityResult; a save before that passes null for the
     * image.
     */
    private Bitmap logo;
    private NetworkUtil network;
    OnRequestCompletedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_info, container, false);
        ((MainActivity)getActivity()).updateExit(true);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(R.string.info_title));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateBackIcon(false);
        ((MainActivity)getActivity()).updateBottomNavigation(true);
        network = new NetworkUtil();
        // Kept in a field because inside the click listener below, this would mean the listener,
        // not the fragment.
        listener = this;
        // Final so the click listener can use it; every getInstance call reads the same
        // preferences file.
        final SharedPreferencesManager stored = SharedPreferencesManager.getInstance(getActivity());

        name_edit = (EditText) rootView.findViewById(R.id.name_edit);
        email_edit = (EditText) rootView.findViewById(R.id.email_edit);
        phone_edit = (EditText) rootView.findViewById(R.id.phone_edit);
        password_edit = (EditText) rootView.findViewById(R.id.password_edit);
        password_confirmation_edit = (EditText) rootView.findViewById(R.id.password_confirmation_edit);
        profile_image = (ImageView) rootView.findViewById(R.id.profile_image);
        name_edit.setText(stored.getString("name"));
        email_edit.setText(stored.getString("email"));
        phone_edit.setText(stored.getString("phone"));
        // The photo is requested only when a logo name is stored; otherwise the view keeps its own
        // image.
        if (stored.getString("logo") != null)
            Picasso.with(getActivity()).load("http://images.example/" + stored.getString("logo"))
                    .placeholder(R.drawable.white_circle).into(profile_image);

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1; onActivityResult does not check it and hands every result to
                // ImagePicker.read.
                ImagePicker.pick(getActivity(), 1);
            }
        });

        Button save = (Button) rootView.findViewById(R.id.register_btn);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and the first failure only shows a toast: empty name, email
                // or phone, then a password and confirmation that differ, then no connection. Two
                // empty password fields are equal, so they pass.
                if (name_edit.getText().length() == 0 || email_edit.getText().length() == 0 || phone_edit.getText().length() == 0) {
                    RezkApplication.getInstance().showToast("من فضلك قم بادخال الخانات المطلوبة");
                } else if (!password_edit.getText().toString().equals(password_confirmation_edit.getText().toString())) {
                    RezkApplication.getInstance().showToast("كلمة المرور وتأكيدها غير متطابقتين");
                } else if (!network.isInternetOn(getActivity())) {
                    RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
                } else {
                    // Shown before the request; hidden again in onSuccess or onFail.
                    RezkApplication.getInstance().showDialog(getActivity());
                    CloudDataManager.getInstance(getActivity()).updateMyInfo(logo, null, stored.getString("token"),
                            name_edit.getText().toString(), email_edit.getText().toString(), phone_edit.getText().toString(),
                            password_edit.getText().toString(), password_confirmation_edit.getText().toString(),
                            stored.getString("city_id"), stored.getString("type"), stored.getString("plan"), null, listener);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result keeps the previous photo and its preview.
        Bitmap picked = ImagePicker.read(getActivity(), resultCode, data);
        if (picked != null) {
            logo = picked;
            profile_image.setImageBitmap(logo);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        try {
            JSONObject user = response.getJSONObject("data");
            SharedPreferencesManager stored = SharedPreferencesManager.getInstance(getActivity());
            // Only keys present in the returned user overwrite the stored ones; a JSON error is
            // swallowed, so the toast and initilize still run.
            for (String key : new String[]{"name", "email", "phone", "logo", "city_id"})
                if (user.has(key))
                    stored.setString(key, user.getString(key));
        } catch (Exception e) {
        }
        RezkApplication.getInstance().showToast(msg);
        ((MainActivity)getActivity()).initilize();
    }

    /**
     * Left empty: this screen acts only on the object-shaped answer.
     */
    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        // A null message still hides the dialog but shows no toast.
        if (ex != null)
            RezkApplication.getInstance().showToast(ex);
    }
}
