/*
 * Shows a full-screen right-to-left splash while two things run side by side: the app settings
 * request and the permission or location check. The settings answer, success or failure, sets the
 * settings flag, and a successful answer is cached in SharedPreferencesManager. Without a
 * connection the flag is set at once. The settings callbacks open the main screen directly, while
 * the permission and location-dialog paths check the flag before leaving. On Android M and later
 * the camera, storage and location permissions are requested; older versions check location
 * through OpenLocationSettings instead.
 */
package zennelor.rezk.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zennelor.rezk.R;
import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.components.NetworkUtil;
import zennelor.rezk.view.components.OpenLocationSettings;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

public class SplashActivity extends AppCompatActivity implements OnRequestCompletedListener {

    private static String TAG = MainActivity.class.getSimpleName();

    private RezkFragmentDrawer drawerFragment;
    private DrawerLayout mNavigationDrawerFragment;

    private Toolbar mToolbar;

    private TextView mtToolbarTitle;

    public ImageView mToolbarBack, mToolbarCart;
    // widgets

    public boolean showExit = false;
    CircleImageView profile_img;
    TextView welcome_text, welcome_text_name;
    Fragment fragment = null;

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    private TextView login_btn;
    private Dialog dialog;
    /**
     * Holds the delayed move to the main screen; onDestroy clears it, so the runnable never fires
     * after the activity is gone.
     */
    private Handler mWaitHandler = new Handler();
    OnRequestCompletedListener listener;
    private NetworkUtil network;
    /**
     * True once the settings request has answered, or at once when it was never sent for lack of a
     * connection; the permission and dialog paths check it before leaving.
     */
    private boolean settings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        network = new NetworkUtil();
        listener = this;
        // Without a connection no request is sent, so the flag is set now and the other paths can
        // leave on their own.
        if (network.isInternetOn(this)) {
            CloudDataManager.getInstance(this).getSettings(listener);

        } else {
            settings = true;
        }

        // Runtime permissions apply from M onward; below that only the availability of location is
        // checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            OpenLocationSettings open = new OpenLocationSettings();
            boolean result = open.openSettings(SplashActivity.this);
            if (result) {

                mWaitHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 5000);
            } else {
                // Location is unavailable, so the user either opens the location settings with
                // request code 1 or cancels. Cancelling stores the location preference as false
                // and leaves if settings have already answered.
                AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
                dialog.setMessage("تحديد الموقع غير متوافر");
                dialog.setPositiveButton("فتح اعدادات المكان", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                    }
                });
                dialog.setNegativeButton("الغاء", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        SharedPreferencesManager.getInstance(SplashActivity.this).setBoolean(getResources().getString(R.string.shared_location), false);
                        if (settings) {

                            UIManager.startMainActivity(SplashActivity.this);
                            finish();
                        }
                    }
                });

                // The dialog cannot be cancelled, so the user must choose one of the two buttons.
                dialog.setCancelable(false);
                dialog.show();

            }

        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Asks for camera, storage and both location permissions through TedPermission. TedPermission
     * shows the rationale and, after a denial, offers the app's settings page. The result is
     * stored under the "accept" preference.
     */
    private void checkPermissions() {

        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                SharedPreferencesManager.getInstance(SplashActivity.this).setBoolean("accept", true);
                // Waits 5000 ms, then leaves if settings have answered. If the settings answer
                // comes first, onSuccess leaves and onDestroy drops this pending runnable.
                mWaitHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (settings) {
                                UIManager.startMainActivity(SplashActivity.this);
                                finish();
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                }, 5000);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                SharedPreferencesManager.getInstance(SplashActivity.this).setBoolean("accept", false);
                // Goes on only if the settings' answer has not already left this screen.
                if (settings && !isFinishing()) {
                    UIManager.startMainActivity(SplashActivity.this);
                    finish();
                }
            }
        };

        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setRationaleTitle(R.string.rationale_title)
                .setRationaleMessage(R.string.rationale_message)
                .setDeniedTitle(R.string.Permission_denied_title)
                .setDeniedMessage(R.string.permission_settings_msg)
                .setGotoSettingButtonText(getResources().getString(R.string.openSettings))
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message on this handler, including the
        // delayed start.
        mWaitHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(JSONObject response, String msg, String type) {
        // Set before the check below, so parsing that reaches the end always leads on to the main
        // screen.
        settings = true;
        try {
            // Copies the known keys of data into preferences when present; about_app is stored
            // under "about", and the others under their own names.
            JSONObject arr = response.getJSONObject("data");
            if (arr.has("about_app"))
                SharedPreferencesManager.getInstance(this).setString("about", arr.getString("about_app"));
            if (arr.has("terms"))
                SharedPreferencesManager.getInstance(this).setString("terms", arr.getString("terms"));
            if (arr.has("bank_account"))
                SharedPreferencesManager.getInstance(this).setString("bank_account", arr.getString("bank_account"));
            if (arr.has("share_app"))
                SharedPreferencesManager.getInstance(this).setString("share_app", arr.getString("share_app"));
            if (arr.has("facebook"))
                SharedPreferencesManager.getInstance(this).setString("facebook", arr.getString("facebook"));

            if (arr.has("twitter"))
                SharedPreferencesManager.getInstance(this).setString("twitter", arr.getString("twitter"));
            if (arr.has("instagram"))
                SharedPreferencesManager.getInstance(this).setString("instagram", arr.getString("instagram"));
            if (arr.has("youtube"))
                SharedPreferencesManager.getInstance(this).setString("youtube", arr.getString("youtube"));
            if (arr.has("linked_in"))
                SharedPreferencesManager.getInstance(this).setString("linked_in", arr.getString("linked_in"));
            if (arr.has("whats_app"))
                SharedPreferencesManager.getInstance(this).setString("whats_app", arr.getString("whats_app"));
            if (arr.has("snap_chat"))
                SharedPreferencesManager.getInstance(this).setString("snap_chat", arr.getString("snap_chat"));

            if (settings) {

                UIManager.startMainActivity(SplashActivity.this);
                finish();
            }
        } catch (Exception e) {
            // A parse error, such as a missing data object, still moves on through StartMain,
            // without calling finish().
            UIManager.StartMain(this);
        }

    }

    @Override
    public void onSuccess(JSONArray response, String type) {

    }

    @Override
    public void onFail(String ex, String type) {
        // A failed request still counts as answered, so the app goes on with any settings stored
        // earlier.
        settings = true;
        if (settings) {

            UIManager.startMainActivity(SplashActivity.this);
            finish();
        }
    }
}
