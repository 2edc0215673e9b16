/*
 * getInstance returns null until onCreate has run, so static access works only after the
 * application has started. The fragments call showDialog before a request and hideDialog from both
 * their success and failure callbacks, because the dialog cannot be closed any other way.
 */
package zennelor.rezk.view;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import zennelor.rezk.model.AdsObject;
import zennelor.rezk.model.CateoriesResponse;
import zennelor.rezk.model.RezkUserObject;

/**
 * Holds what the screens hand to each other (the cities, the categories, the ad being shown or
 * edited, the signed-in user), the one progress dialog, and the toasts. An uncaught exception
 * opens ErrorActivity.
 */
public class RezkApplication extends Application {

    private static RezkApplication instance;

    public ArrayList<String> citiesName = new ArrayList<String>();
    public ArrayList<String> citiesIds = new ArrayList<String>();
    public AdsObject currentAds;
    private AdsObject myAdd;
    private ArrayList<CateoriesResponse> cateoriesList = new ArrayList<CateoriesResponse>();
    private RezkUserObject user;
    private int lastSelected;
    private ProgressDialog dialog;

    public static RezkApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Log.e("RezkApplication", "uncaught", ex);
                Intent intent = new Intent(instance, ErrorActivity.class);
                // An Application is not an Activity, so starting one from it needs
                // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK drops the screens that were open when the
                // crash happened.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * One dialog at a time: a new one replaces the one still showing.
     */
    public void showDialog(Context context) {
        hideDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("جارى التحميل...");
        // The back button cannot close it; only hideDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            // dismiss can throw when the activity that owned the dialog is already gone, and the
            // exception is dropped so a late callback does not crash.
            try {
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        // Cleared even when nothing was showing, so the next showDialog starts fresh.
        dialog = null;
    }

    public void showToast(String msg) {
        // Uses the application context, so a toast can be raised from a callback after its
        // fragment is gone.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void setCitiesName(ArrayList<String> citiesName) {
        this.citiesName = citiesName;
    }

    public void setCitiesIds(ArrayList<String> citiesIds) {
        this.citiesIds = citiesIds;
    }

    public void setCurrentAds(AdsObject currentAds) {
        this.currentAds = currentAds;
    }

    public AdsObject getMyAdd() {
        return myAdd;
    }

    public void setMyAdd(AdsObject myAdd) {
        this.myAdd = myAdd;
    }

    public ArrayList<CateoriesResponse> getCateoriesList() {
        return cateoriesList;
    }

    public void setCateoriesList(ArrayList<CateoriesResponse> cateoriesList) {
        this.cateoriesList = cateoriesList;
    }

    public void setUser(RezkUserObject user) {
        this.user = user;
    }

    public void setLastSelected(int lastSelected) {
        this.lastSelected = lastSelected;
    }
}
