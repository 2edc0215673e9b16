/*
 * Static navigation helpers: each builds an explicit Intent for a target screen, attaches the
 * extras that screen reads by key and starts it from the calling activity. Helpers that also call
 * finish() remove the caller from the back stack, so Back skips it, while the rest leave it
 * beneath the new screen. satrtHome swaps the home fragment into the caller's container instead of
 * starting an activity.
 */
package zennelor.rezk.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import zennelor.rezk.R;
import zennelor.rezk.model.UserResponseModelObject;
import zennelor.rezk.view.components.main.AdvancedSerachActivity;
import zennelor.rezk.view.components.main.AdvancedSerachResultActivity;
import zennelor.rezk.view.components.main.ClientDetailsActivity;
import zennelor.rezk.view.components.main.HomeFragment;

public class UIManager {

    /**
     * Finishing after the start replaces the caller with the login screen; startMainActivity and
     * StartMain do the same for the main screen.
     */
    public static void startloginActivity(Activity act) {
        Intent mainIntent = new Intent(act, LoginActivity.class);
        act.startActivity(mainIntent);
        act.finish();
    }

    public static void startMainActivity(Activity act) {
        Intent mainIntent = new Intent(act, MainActivity.class);
        act.startActivity(mainIntent);
        act.finish();
    }


    /**
     * The keys "id", "name", "client" and "isFavourite" must match the keys the details screen
     * reads; a mismatch leaves that screen with missing extras.
     */
    public static void StartClientDetails(Activity act, String id, String name, UserResponseModelObject obj, boolean isFavourite) {
        Intent mainIntent = new Intent(act, ClientDetailsActivity.class);
        mainIntent.putExtra("id", id);
        mainIntent.putExtra("name", name);
        mainIntent.putExtra("client", obj);
        mainIntent.putExtra("isFavourite", isFavourite);
        act.startActivity(mainIntent);
    }

    public static void StartCategryGridActivity(Activity act, String catId) {
        Intent mainIntent = new Intent(act, ClientDetailsActivity.class);
        mainIntent.putExtra("cat", catId);
        act.startActivity(mainIntent);
    }

    public static void startWebView(Activity act, String url) {
        Intent mainIntent = new Intent(act, WebViewActivity.class);
        mainIntent.putExtra("url", url);
        act.startActivity(mainIntent);
    }

    /**
     * This overload adds no extras and keeps the caller open, unlike the one below, which sends
     * email and pass and finishes the caller.
     */
    public static void startLogin(Activity act, String toolbatIndex, String sidemenueIndex, boolean isHome) {
        Intent mainIntent = new Intent(act, LoginActivity.class);
        act.startActivity(mainIntent);
    }

    public static void startLogin(Activity act, String toolbatIndex, String sidemenueIndex, boolean isHome, String email, String pass) {
        Intent mainIntent = new Intent(act, LoginActivity.class);
        mainIntent.putExtra("email", email);
        mainIntent.putExtra("pass", pass);
        act.startActivity(mainIntent);
        act.finish();
    }

    public static void startRegister(Activity act, String toolbatIndex, String sidemenueIndex, boolean isHome) {
        Intent i = new Intent(act, RegisterActivity.class);
        i.putExtra("home", true);
        act.startActivity(i);
    }

    public static void StartMain(Activity act) {
        Intent intent = new Intent(act, MainActivity.class);
        act.startActivity(intent);
        act.finish();
    }
    /**
     * Sends only id and name; the ad grid pairs this call with storing the whole ad in the
     * application object first.
     */
    public static void startItemDetails(Activity act, String id, String name) {
        Intent i = new Intent(act, ClientDetailsActivity.class);
        i.putExtra("id", id);
        i.putExtra("name", name);
        act.startActivity(i);
    }

    public static void startAdvancedSearch(Activity act) {
        Intent intent = new Intent(act, AdvancedSerachActivity.class);
        act.startActivity(intent);
    }


    /**
     * The caller is finished, so Back from the results skips the search form.
     */
    public static void startAdvancedSearchResult(Activity act, String cityId,String catId,String word,String catName) {
        Intent intent = new Intent(act, AdvancedSerachResultActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("catId", catId);
        intent.putExtra("word", word);
        intent.putExtra("catName", catName);
        act.startActivity(intent);
        act.finish();
    }

    /**
     * replace() drops the fragment in container_body for a new HomeFragment; without
     * addToBackStack, Back does not restore the old one.
     */
    public static void satrtHome(FragmentActivity act) {
        FragmentTransaction transaction = act.getSupportFragmentManager().beginTransaction();
        Fragment selectedFragment = HomeFragment.newInstance();
        transaction.replace(R.id.container_body, selectedFragment);
        transaction.commit();
    }

}
