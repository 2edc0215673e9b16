/*
 * Robolectric tests of what a signed-in client does: add and remove a favourite from an ad's
 * details, list favourites and delete the ticked ones, and read, delete and open new-ad
 * notifications. Each test makes its client and advertiser with Accounts, signs in with
 * Accounts.login, and checks both the screens and the backend through Accounts.cloud() calls whose
 * Answer.await blocks for the reply. tab() is also used by DrawerTest and RulesTest.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.LoginActivity;
import zennelor.rezk.view.components.main.ClientDetailsActivity;
import zennelor.rezk.view.components.main.FavouriteFragment;
import zennelor.rezk.view.components.main.NotificatiosFragment;

/** A signed-in client's favourites and notifications. */
@RunWith(RobolectricTestRunner.class)
public class ClientTest {

    /**
     * Selects a bottom-navigation item, then advances one second so the fragment switch and any
     * login-required redirect have run.
     */
    static void tab(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        Screen.run(Duration.ofMillis(1000));
    }

    @Test
    public void favouriteFromTheDetailsFlipsTheIcons() throws Exception {
        // Accounts.client returns the client's email, which both Accounts.token and Accounts.login
        // take.
        String client = Accounts.client("سارة");
        // The ad gets an 8 by 8 bitmap so that its details show a real picture; the check on
        // default_img below relies on it.
        String ad = Accounts.ad(Accounts.token(Accounts.advertiser("مخبز", "1")), "كعك", "1",
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Accounts.login(client);

        // The details screen is opened directly with the ad's id and name extras, not by browsing
        // to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailsActivity.class)
                .putExtra("id", ad).putExtra("name", "كعك");
        Activity details = Screen.settle(Robolectric.buildActivity(ClientDetailsActivity.class, intent).setup().get());
        Screen.waitFor("details", () -> Screen.texts(details.getWindow().getDecorView()).contains("وصف كعك"));
        assertEquals(View.GONE, details.findViewById(R.id.default_img).getVisibility());
        // Adding swaps the add_fav icon for un_fav; the wait ends on that swap, and the toast and
        // hidden add icon are then checked.
        Screen.click(details.getWindow().getDecorView(), R.id.add_fav);
        Screen.waitFor("favourite", () -> details.findViewById(R.id.un_fav).getVisibility() == View.VISIBLE);
        assertEquals("تمت الاضافة الى المفضلة", Screen.toast());
        assertEquals(View.GONE, details.findViewById(R.id.add_fav).getVisibility());
        // The backend is queried for favourites page "1" with the client's token, so the add is
        // confirmed apart from the screen.
        Accounts.Answer favourites = new Accounts.Answer();
        Accounts.cloud().GetMyFavourits(favourites, "1", Accounts.token(client));
        assertTrue(favourites.await().object.toString().contains("كعك"));

        // Removing must swap the icons back and show the removal toast.
        Screen.click(details.getWindow().getDecorView(), R.id.un_fav);
        Screen.waitFor("un-favourite", () -> details.findViewById(R.id.add_fav).getVisibility() == View.VISIBLE);
        assertEquals("تم الحذف من المفضلة", Screen.toast());
    }

    @Test
    public void favouritesAreListedAndTickedOnesDeleted() throws Exception {
        // Signed out, the favourites tab only toasts that a login is required and then opens
        // LoginActivity.
        Activity signedOut = Screen.launch();
        tab(signedOut, R.id.navigation_favourite);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_is_required), Screen.toast());
        assertTrue(Screen.settle(signedOut) instanceof LoginActivity);

        String client = Accounts.client("منى");
        String advertiser = Accounts.token(Accounts.advertiser("متجر", "4"));
        String token = Accounts.token(client);
        // These AddFavourite replies are not awaited; the wait on the grid's content below covers
        // them.
        for (String name : new String[]{"قميص", "حذاء"})
            Accounts.cloud().AddFavourite(token, Accounts.ad(advertiser, name, "4", null), new Accounts.Answer());
        Activity main = Accounts.login(client);
        tab(main, R.id.navigation_favourite);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof FavouriteFragment);
        GridView grid = main.findViewById(R.id.grid);
        // At least two cells and the first name are needed before ticking, since the grid can show
        // its cells before their content arrives.
        Screen.waitFor("favourites", () -> grid.getChildCount() >= 2 && Screen.texts(grid).contains("قميص"));

        // Deleting with nothing ticked only toasts and deletes nothing.
        main.findViewById(R.id.delet_img).performClick();
        assertEquals("يرجى اختيار اعلانات للحذف", Screen.toast());
        grid.getChildAt(0).findViewById(R.id.check).performClick();
        main.findViewById(R.id.delet_img).performClick();
        // The wait also needs the loading text to be gone, so a count of one taken mid-reload does
        // not end it.
        Screen.waitFor("one favourite left", () -> !Screen.texts(main.findViewById(R.id.grid)).contains("جارى التحميل")
                && ((GridView) main.findViewById(R.id.grid)).getChildCount() == 1);
        String left = Screen.texts(main.findViewById(R.id.grid));
        // The exclusive or accepts either survivor, so the check holds whatever order the grid
        // shows the two favourites in.
        assertTrue(left, left.contains("قميص") ^ left.contains("حذاء"));
    }

    @Test
    public void newAdsNotifyClientsWhoDeleteAndOpenThem() throws Exception {
        String client = Accounts.client("ليلى");
        String advertiser = Accounts.token(Accounts.advertiser("مكتبة", "2"));
        // Two new ads by one advertiser are expected to reach the client as new-ad notifications.
        Accounts.ad(advertiser, "رواية", "2", null);
        Accounts.ad(advertiser, "قاموس", "2", null);

        Activity main = Accounts.login(client);
        tab(main, R.id.navigation_notifications);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof NotificatiosFragment);
        ListView list = main.findViewById(R.id.notifications_list);
        Screen.waitFor("notifications", () -> Screen.texts(list).contains("قاموس"));
        assertTrue(Screen.texts(list).contains("اعلان جديد"));
        // The count is taken before the delete so that the wait can require exactly one row fewer.
        int count = list.getAdapter().getCount();

        // The first row is expected to be the newer ad, which is why that ad's name must then be
        // gone from the list.
        list.getChildAt(0).findViewById(R.id.delet_notification).performClick();
        Screen.waitFor("a notification fewer", () -> list.getAdapter().getCount() == count - 1);
        assertFalse(Screen.texts(list).contains("قاموس"));

        // Tapping the remaining notification's cell opens the ad's details.
        list.getChildAt(0).findViewById(R.id.cell).performClick();
        assertTrue(Screen.settle(main) instanceof ClientDetailsActivity);
    }
}
