/*
 * Runs an advertiser's ad flows through the drawer screens under Robolectric: adding an ad with
 * location and photos, listing and deleting ads, and editing one. Accounts creates the advertiser
 * and, where needed, its ads through direct CloudDataManager calls; the checks then read the
 * server's copy with ads and the screen with myAds.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.components.advertiser.AddAddvertismentFragment;
import zennelor.rezk.view.components.advertiser.AddvertismentsFragment;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/** An advertiser adds, lists, deletes and edits ads. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiserTest {

    /**
     * Asks for ads with a null category, the stored user id and 1, and returns the answer's data
     * object, which holds the data array and the total read below.
     */
    static JSONObject ads(Activity main) throws Exception {
        Accounts.Answer answer = new Accounts.Answer();
        Accounts.cloud().GetAdSOfCategory(null, SharedPreferencesManager.getInstance(main).getString("id"), answer, 1, null);
        return answer.await().object.getJSONObject("data");
    }

    /**
     * Drawer entry 2 opens the ad list; the wait passes once any row shows the given text.
     */
    static ListView myAds(Activity main, String shows) {
        DrawerTest.entry(main, 2);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof AddvertismentsFragment);
        ListView list = main.findViewById(R.id.notifications_list);
        Screen.waitFor(shows, () -> Screen.texts(list).contains(shows));
        return list;
    }

    @Test
    public void addAnAdWithPhotosInOneOfTheOwnCategories() throws Exception {
        // An advertiser registered in categories 3 and 4 and city 2, signed in through the login
        // screen.
        Activity main = Accounts.login(Accounts.advertiser("معرض النخبة", "3", "4"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.5);
        here.setLongitude(39.2);
        // The simulated fix at 21.5, 39.2 is what the saved ad's latitude is later checked
        // against.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        DrawerTest.entry(main, 1);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof AddAddvertismentFragment);
        Spinner categories = main.findViewById(R.id.spinne_Cat);
        // Two own categories give 3 entries, so one more entry sits before them; position 1 then
        // stands for category 3, as the server copy confirms.
        Screen.waitFor("the own categories", () -> categories.getAdapter().getCount() == 3);
        assertEquals("ملابس", categories.getAdapter().getItem(2));
        Screen.click(main.getWindow().getDecorView(), R.id.register_btn);
        // Submitting the blank form answers with a toast before any request.
        assertEquals("من فضلك قم بادخال الخانات المطلوبة", Screen.toast());

        ((EditText) main.findViewById(R.id.name_edit)).setText("كامري 2020");
        ((EditText) main.findViewById(R.id.desc_edit)).setText("حالة ممتازة");
        // Waits for 3 cities and picks position 2, which the server stores as city 2.
        Screen.filled(main.findViewById(R.id.spinne_city), 3).setSelection(2);
        categories.setSelection(1);
        for (int photo : new int[]{R.id.photo1, R.id.photo2}) {
            Screen.click(main.getWindow().getDecorView(), photo);
            // Each photo tap starts an activity for result; the test answers it with a test image
            // Uri.
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DrawerTest.image()));
        }
        Screen.click(main.getWindow().getDecorView(), R.id.register_btn);
        Screen.waitFor("the answer", () -> "تم اضافة الاعلان بنجاح".equals(Screen.toast()));
        myAds(main, "كامري 2020");

        // Only one ad exists, so index 0 is the new one.
        JSONObject ad = ads(main).getJSONArray("data").getJSONObject(0);
        assertEquals("2", ad.getString("city_id"));
        assertEquals("3", ad.getString("category_id"));
        assertEquals("21.5", ad.getString("latitude"));
        assertEquals(2, ad.getJSONArray("photos").length());
        // The first photo's url must resolve to a non-empty file on the media host.
        try (InputStream photo = new URL("http://media.example/" + ad.getJSONArray("photos").getJSONObject(0).getString("url")).openStream()) {
            assertTrue(photo.readAllBytes().length > 0);
        }
    }

    @Test
    public void myAdsListsTheAdsAndDeletesOne() throws Exception {
        // The ads are made with a token from a direct login, before the screen login below.
        String token = Accounts.token(Accounts.advertiser("عقارات الخليج", "2"));
        Accounts.ad(token, "شقة", "2", null);
        Accounts.ad(token, "فيلا", "2", null);
        Activity main = Accounts.login(Accounts.advertiserEmail);
        ListView list = myAds(main, "فيلا");
        assertTrue(Screen.texts(list).contains("شقة"));

        // The first row's text is kept so its absence can be checked after the delete.
        String first = Screen.texts(list.getChildAt(0));
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        Screen.waitFor("one ad left", () -> list.getAdapter().getCount() == 1);
        assertEquals("تم حذف الاعلان", Screen.toast());
        assertFalse(Screen.texts(list).contains(first));
        // The server's total drops to 1 as well.
        assertEquals(1, ads(main).getInt("total"));

        // With no active network, reopening the list gives the connection toast and leaves no
        // progress dialog showing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        DrawerTest.entry(main, 2);
        assertEquals("حدث خطأ أثناء محاولة الاتصال بالانترنت", Screen.toast());
        assertFalse(Screen.dialog().isShowing());
    }

    @Test
    public void editAnAdFromMyAds() throws Exception {
        String token = Accounts.token(Accounts.advertiser("سيارات الشرق", "3"));
        Accounts.ad(token, "جيب", "3", null);
        Activity main = Accounts.login(Accounts.advertiserEmail);
        ListView list = myAds(main, "جيب");

        list.getChildAt(0).findViewById(R.id.edit).performClick();
        // Advances 1.5 s for the switch to the edit screen.
        Screen.run(Duration.ofMillis(1500));
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof AddAddvertismentFragment);
        EditText name = main.findViewById(R.id.name_edit);
        assertEquals("جيب", name.getText().toString());
        name.setText("جيب رانجلر");
        Screen.click(main.getWindow().getDecorView(), R.id.register_btn);
        Screen.waitFor("the answer", () -> "تم تعديل الاعلان بنجاح".equals(Screen.toast()));
        myAds(main, "جيب رانجلر");
        JSONObject ad = ads(main).getJSONArray("data").getJSONObject(0);
        assertEquals("جيب رانجلر", ad.getString("name"));
        // The latitude is still the 24.7 the ad was made with, and a total of 1 shows the edit
        // changed the ad instead of adding one.
        assertEquals("24.7", ad.getString("latitude"));
        assertEquals(1, ads(main).getInt("total"));
    }
}
