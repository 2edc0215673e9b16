/*
 * Robolectric tests that walk the app's browse path: the splash screen stores the backend settings
 * and opens MainActivity, the home grid lists categories, and a category tap leads to its
 * advertisers, then their ads, then an ad's details. Each test first creates its data with
 * Accounts, launches screens through Screen, and polls with Screen.waitFor because the screens
 * load asynchronously. Advertiser names carry System.nanoTime() so that assertions match this
 * run's data and not data left by earlier runs. started() drains the application's queue of
 * started intents, so each call sees only launches made since the previous drain.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.SplashActivity;
import zennelor.rezk.view.WebViewActivity;
import zennelor.rezk.view.components.main.AdsGridHomeFragment;
import zennelor.rezk.view.components.main.HomeFragment;
import zennelor.rezk.view.components.main.SubHomeFragment;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/** From the launcher through a category and an advertiser to an ad. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** The app's screens started since the last call, by class name (the system's are left out). */
    private static List<String> started() {
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue
        // until it yields null; intents without a component are skipped.
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (intent.getComponent() != null)
                names.add(intent.getComponent().getClassName());
        return names;
    }

    @Test
    public void startStoresTheSettingsAndOpensHome() {
        // Permissions are granted first so that the splash goes straight to its start-up work; the
        // splash finishing is the signal that this work is done.
        Screen.allowPermissions();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screen.waitFor("the settings", splash::isFinishing);
        // Exactly one launch is expected, and it must be MainActivity.
        assertEquals(List.of(MainActivity.class.getName()), started());
        // The launch intent is built here by hand with the source extra rather than taken from the
        // queue, which started() has already drained.
        Intent launch = new Intent(splash, MainActivity.class).putExtra("source", "launcher");
        Activity main = Screen.settle(Robolectric.buildActivity(MainActivity.class, launch).setup().get());
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof HomeFragment);
        // The checked substrings are the settings texts the test backend serves, so a change there
        // changes these expectations.
        SharedPreferencesManager stored = SharedPreferencesManager.getInstance(main);
        assertTrue(stored.getString("about").startsWith("رزق دليل"));
        assertTrue(stored.getString("bank_account").contains("1234567890"));
        assertNotNull(stored.getString("share_app"));

        // Offline, and the permissions refused: the start still goes on to home.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With the location permission denied, the splash first opens TedPermission's screen; its
        // intent is taken off the queue here, so the later started() sees only what follows.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        // Robolectric shows no real prompt, so the denial is delivered by calling
        // onRequestPermissionsResult directly with request code 1.
        Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get()
                .onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(MainActivity.class.getName()), started());
    }

    @Test
    public void homeShowsTheCategories() {
        Activity main = Screen.launch();
        String texts = Screen.texts(main.findViewById(R.id.grid));
        assertTrue(texts, texts.contains("مطاعم") && texts.contains("سيارات"));
    }

    @Test
    public void categoryAdvertiserAndAdLeadToTheDetails() throws Exception {
        // The nanoTime suffix makes the name unique, so the first-card check below can only pass
        // for this run's advertiser.
        String advertiser = "مطعم" + System.nanoTime();
        String token = Accounts.token(Accounts.advertiser(advertiser, "1"));
        Accounts.ad(token, "برجر", "1", null);
        Accounts.ad(token, "بيتزا", "1", null);

        Activity main = Screen.launch();
        GridView home = main.findViewById(R.id.grid);
        // Home position 0 is taken as the category "1" used for the advertiser and its two ads;
        // the 1.5 second run lets the fragment switch complete.
        home.performItemClick(home.getChildAt(0), 0, 0);
        Screen.run(Duration.ofMillis(1500));
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof SubHomeFragment);
        // The same R.id.grid now resolves to the advertisers grid, because the fragment's view has
        // been replaced.
        GridView advertisers = main.findViewById(R.id.grid);
        Screen.waitFor("advertisers", () -> advertisers.getChildCount() > 0);
        String texts = Screen.texts(advertisers.getChildAt(0));
        assertTrue(texts, texts.contains(advertiser));

        advertisers.getChildAt(0).findViewById(R.id.card_view).performClick();
        Screen.run(Duration.ofMillis(1500));
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof AdsGridHomeFragment);
        GridView ads = main.findViewById(R.id.grid);
        // Waiting for one ad and then asserting the other only passes if both arrive in the same
        // load.
        Screen.waitFor("ads", () -> Screen.texts(ads).contains("بيتزا"));
        assertTrue(Screen.texts(ads).contains("برجر"));

        // A user who refused the location still sees the ad and its map.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The first ad cell is expected to be the second ad created, as the details check on its
        // name below requires.
        ads.getChildAt(0).findViewById(R.id.img).performClick();
        Activity details = Screen.settle(main);
        String shown = Screen.texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("بيتزا") && shown.contains("وصف بيتزا") && shown.contains(advertiser)
                && shown.contains("0502222222"));
        // The Twitter icon of an ad with no link only toasts; the expected text ends with a space,
        // and the comparison is exact.
        Screen.click(details.getWindow().getDecorView(), R.id.twittre_ic);
        assertEquals("لا يوجد رابط ", Screen.toast());
        Screen.click(details.getWindow().getDecorView(), R.id.face_ic);
        Activity web = Screen.settle(details);
        assertTrue(web instanceof WebViewActivity);
        // The Facebook URL is expected to be the Facebook address followed by the ad name, which
        // is what the ad made by Accounts.ad is expected to carry.
        assertEquals("http://facebook.com/بيتزا", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void cityFilterReloadsTheAdvertisers() throws Exception {
        String jeddah = "عقار" + System.nanoTime(), dammam = "عقار" + System.nanoTime();
        // The second advertiser goes through the cloud Register call directly, with "3" where the
        // other is created by Accounts.advertiser, so the two differ in the value the city filter
        // selects on.
        Accounts.advertiser(jeddah, "2");
        Accounts.Answer answer = new Accounts.Answer();
        Accounts.cloud().Register(null, "3", dammam, Accounts.email("dammam"), "0504444444", "secret", "secret",
                new ArrayList<>(List.of("2")), "1", "advertiser", answer);
        answer.await();

        Activity main = Screen.launch();
        GridView home = main.findViewById(R.id.grid);
        // Home position 1 is taken as category "2", the one both advertisers were registered in.
        home.performItemClick(home.getChildAt(1), 1, 1);
        Screen.run(Duration.ofMillis(1500));
        Screen.waitFor("advertisers", () -> Screen.texts(main.findViewById(R.id.grid)).contains(jeddah));
        // Position 1 is expected to match neither advertiser, so the empty view must show;
        // position 3 must then list only the Dammam one.
        for (int city : new int[]{1, 3}) {
            Screen.click(main.getWindow().getDecorView(), R.id.filter_img);
            Dialog filter = Screen.dialog();
            ((Spinner) filter.findViewById(R.id.spinne_city)).setSelection(city);
            // The short run lets the spinner's selection listener fire before the dialog is
            // confirmed.
            Screen.run(Duration.ofMillis(300));
            filter.findViewById(R.id.close_yes).performClick();
            // Only the first pass waits, so the second filter starts from a screen that has
            // finished its reload.
            if (city == 1)
                Screen.waitFor("no advertiser", () -> main.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
        }
        Screen.waitFor("the advertiser", () -> Screen.texts(main.findViewById(R.id.grid)).contains(dammam));
        String texts = Screen.texts(main.findViewById(R.id.grid));
        assertTrue(texts, texts.contains(dammam) && texts.contains("المدينة الدمام"));
        // The Jeddah advertiser must be gone, which shows the reload replaced the list rather than
        // adding to it.
        assertFalse(texts.contains(jeddah));
    }
}
