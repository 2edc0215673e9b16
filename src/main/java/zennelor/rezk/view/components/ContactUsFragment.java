/*
 * Prefills the email from stored preferences and validates the three text fields. It then checks
 * connectivity, and only after that shows the shared dialog and calls AddComplaint with this
 * fragment as the listener. A picked image is held in the image field until a send succeeds. On
 * success the subject, message and image are cleared but the email stays for another message; a
 * failure hides the dialog and keeps every field.
 */
package zennelor.rezk.view.components;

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

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/**
 * Sends a message to the app's owners with AddComplaint: email, subject and text are required,
 * the image is optional.
 */
public class ContactUsFragment extends Fragment implements OnRequestCompletedListener {

    private EditText email_edit, subject_edit, message_edit;
    private ImageView attach_img;
    private Bitmap image;
    private NetworkUtil network;
    OnRequestCompletedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ((MainActivity)getActivity()).updateExit(true);
        ((MainActivity)getActivity()).updateTitle(getResources().getString(R.string.contact_us_title));
        ((MainActivity)getActivity()).updateDelete(false);
        ((MainActivity)getActivity()).updateFilter(false);
        ((MainActivity)getActivity()).updateBackIcon(false);
        ((MainActivity)getActivity()).updateBottomNavigation(true);
        network = new NetworkUtil();
        // Kept in a field so the click listener's inner class can pass this fragment as the
        // callback.
        listener = this;

        email_edit = (EditText) rootView.findViewById(R.id.email_edit);
        subject_edit = (EditText) rootView.findViewById(R.id.subject_edit);
        message_edit = (EditText) rootView.findViewById(R.id.message_edit);
        attach_img = (ImageView) rootView.findViewById(R.id.attach_img);
        email_edit.setText(SharedPreferencesManager.getInstance(getActivity()).getString("email"));

        attach_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is not checked on return, since this screen picks only one image.
                ImagePicker.pick(getActivity(), 1);
            }
        });

        Button send = (Button) rootView.findViewById(R.id.send_btn);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, empty fields first and then connectivity, so an offline
                // user with blank fields sees only the required-fields toast.
                if (email_edit.getText().length() == 0 || subject_edit.getText().length() == 0 || message_edit.getText().length() == 0) {
                    RezkApplication.getInstance().showToast("من فضلك قم بادخال الخانات المطلوبة");
                } else if (!network.isInternetOn(getActivity())) {
                    RezkApplication.getInstance().showToast("حدث خطأ أثناء محاولة الاتصال بالانترنت");
                } else {
                    RezkApplication.getInstance().showDialog(getActivity());
                    // image is null when nothing was attached, and AddComplaint receives it as is.
                    CloudDataManager.getInstance(getActivity()).AddComplaint(email_edit.getText().toString(),
                            subject_edit.getText().toString(), message_edit.getText().toString(), listener, image);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap picked = ImagePicker.read(getActivity(), resultCode, data);
        // A cancelled or unreadable pick returns null and keeps the image chosen before.
        if (picked != null) {
            image = picked;
            attach_img.setImageBitmap(image);
        }
    }

    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        RezkApplication.getInstance().hideDialog();
        RezkApplication.getInstance().showToast(msg);
        subject_edit.setText("");
        message_edit.setText("");
        // Resetting image to null stops the next message from sending this attachment again.
        image = null;
        attach_img.setImageResource(R.drawable.def_photo);
    }

    /**
     * Not used by this screen; only the object callback reacts.
     */
    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    @Override
    public void onFail(String ex, String type) {
        RezkApplication.getInstance().hideDialog();
        // A null error hides the dialog without a toast.
        if (ex != null)
            RezkApplication.getInstance().showToast(ex);
    }
}
