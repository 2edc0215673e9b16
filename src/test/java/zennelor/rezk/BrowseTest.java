package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.components.main.AdsGridHomeFragment;
import zennelor.rezk.view.components.main.HomeFragment;
import zennelor.rezk.view.components.main.SubHomeFragment;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/** Jobs 1, 2, 5, 6 and 7: from the launcher through a category and an advertiser to an ad. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void startStoresTheSettingsAndOpensHome() {
        Activity main = Screen.launch();
        assertTrue(main instanceof MainActivity);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof HomeFragment);
        SharedPreferencesManager stored = SharedPreferencesManager.getInstance(main);
        assertTrue(stored.getString("about").startsWith("رزق دليل"));
        assertTrue(stored.getString("bank_account").contains("1234567890"));
        assertNotNull(stored.getString("share_app"));
    }

    @Test
    public void homeShowsTheCategories() {
        Activity main = Screen.launch();
        String texts = Screen.texts(main.findViewById(R.id.grid));
        assertTrue(texts, texts.contains("مطاعم") && texts.contains("سيارات"));
    }

    @Test
    public void categoryAdvertiserAndAdLeadToTheDetails() throws Exception {
        String advertiser = "مطعم" + System.nanoTime();
        String token = Accounts.token(Accounts.advertiser(advertiser, "1"));
        Accounts.ad(token, "برجر", "1", null);
        Accounts.ad(token, "بيتزا", "1", null);

        Activity main = Screen.launch();
        GridView home = main.findViewById(R.id.grid);
        home.performItemClick(home.getChildAt(0), 0, 0);
        Screen.run(java.time.Duration.ofMillis(1500));
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof SubHomeFragment);
        GridView advertisers = main.findViewById(R.id.grid);
        Screen.waitFor("advertisers", () -> advertisers.getChildCount() > 0);
        String texts = Screen.texts(advertisers.getChildAt(0));
        assertTrue(texts, texts.contains(advertiser) && texts.contains("المدينة جدة"));

        advertisers.getChildAt(0).findViewById(R.id.card_view).performClick();
        Screen.run(java.time.Duration.ofMillis(1500));
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof AdsGridHomeFragment);
        GridView ads = main.findViewById(R.id.grid);
        Screen.waitFor("ads", () -> Screen.texts(ads).contains("بيتزا"));
        assertTrue(Screen.texts(ads).contains("برجر"));

        ads.getChildAt(0).findViewById(R.id.img).performClick();
        Activity details = Screen.settle(main);
        String shown = Screen.texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("بيتزا") && shown.contains("وصف بيتزا") && shown.contains(advertiser)
                && shown.contains("0502222222"));
    }
}
