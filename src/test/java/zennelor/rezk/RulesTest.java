/*
 * Robolectric tests of the rules the screens depend on: register's checks in the order it applies
 * them, the category dialog's exclusive first entry, paging that stops after the last page,
 * entries that need a login, and deleting only the favourites still ticked. The paging test
 * creates 21 ads so that a 20-item first page is followed by a one-item second page, then checks
 * that search results, favourites, an advertiser's ads and the advertiser's own list all stop at
 * 21. ads() unwraps the footer adapter so that the loading cell is not counted.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import com.galvovik.gridview.FooterViewGridAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.LoginActivity;
import zennelor.rezk.view.RegisterActivity;
import zennelor.rezk.view.RezkApplication;
import zennelor.rezk.view.components.main.AdvancedSerachResultActivity;
import zennelor.rezk.view.components.main.HomeFragment;

/** The rules the screens rest on: register's checks, paging stops, login-required entries, ticks. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Advances 300 ms so earlier input settles, taps register, and returns the toast the tap
     * produced.
     */
    private static String submit(Activity register) {
        Screen.run(Duration.ofMillis(300));
        Screen.click(register.getWindow().getDecorView(), R.id.register_btn);
        return Screen.toast();
    }

    @Test
    public void registerChecksItsFieldsAndTheCategoryDialogKeepsAllAlone() {
        Screen.launch();
        // Home is launched first, then the register screen is opened directly with the home extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("home", true);
        Activity register = Screen.settle(Robolectric.buildActivity(RegisterActivity.class, intent).setup().get());
        // Each submit below fixes one fault, so the fields check comes first, then the password
        // match, the email format, and the terms.
        assertEquals("من فضلك قم بادخال الخانات المطلوبة", submit(register));
        ((Spinner) register.findViewById(R.id.spinne)).setSelection(1);
        Screen.filled(register.findViewById(R.id.spinner_city), 3).setSelection(1);
        AccountTest.type(register, R.id.name_edit, "فهد");
        // This address lacks a full domain and must fail the email check; the one from
        // Accounts.email then passes it.
        AccountTest.type(register, R.id.email_edit, "fahd@rezk");
        AccountTest.type(register, R.id.phone_edit, "0505555555");
        AccountTest.type(register, R.id.password_edit, "secret");
        AccountTest.type(register, R.id.password_confirmation_edit, "other");
        assertEquals("كلمة المرور وتأكيدها غير متطابقتين", submit(register));
        AccountTest.type(register, R.id.password_confirmation_edit, "secret");
        assertEquals("من فضلك قم بادخال ايميل صحيح", submit(register));
        AccountTest.type(register, R.id.email_edit, Accounts.email("fahd"));
        assertEquals("برجاءالموافقةعلى الشروط والأحكام", submit(register));

        ((Spinner) register.findViewById(R.id.spinne)).setSelection(2);
        register.findViewById(R.id.terms_check).performClick();
        assertEquals("من فضلك قم بادخال الخانات المطلوبة", submit(register));
        Screen.filled(register.findViewById(R.id.spinne_bakat), 2).setSelection(2);
        // The category dialog lists RezkApplication's categories, so all 5 must be loaded before
        // it opens.
        Screen.waitFor("the categories", () -> RezkApplication.getInstance().getCateoriesList().size() == 5);
        Screen.click(register.getWindow().getDecorView(), R.id.selectCategory);
        ListView categories = Screen.dialog().findViewById(R.id.categories_grid);
        Screen.run(Duration.ofMillis(300));
        // Ticking position 2 and then position 0 must leave only 0 ticked, and ticking 1 then
        // clears 0: the first entry never stays ticked together with another.
        categories.getChildAt(2).performClick();
        categories.getChildAt(0).performClick();
        Screen.run(Duration.ofMillis(300));
        assertTrue(((CheckBox) categories.getChildAt(0)).isChecked());
        assertFalse(((CheckBox) categories.getChildAt(2)).isChecked());
        categories.getChildAt(1).performClick();
        Screen.run(Duration.ofMillis(300));
        assertFalse(((CheckBox) categories.getChildAt(0)).isChecked());
        Screen.dialog().findViewById(R.id.yes).performClick();
        // The chosen category's label is shown with a leading space, and the comparison is exact.
        assertEquals(" مطاعم", ((TextView) register.findViewById(R.id.selectCategory)).getText().toString());

        submit(register);
        // A complete submit with package position 2 opens the bank dialog, which must show the
        // package with its price and the stored bank account.
        Screen.waitFor("the bank dialog", () -> Screen.dialog().findViewById(R.id.bank_account_txt) != null);
        String shown = Screen.texts(Screen.dialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("الباقة الذهبية - 250") && shown.contains("1234567890"));
    }

    /** The ads a paging grid holds, without its loading cell. */
    private static int ads(GridView grid) {
        // The grid's adapter is the footer wrapper, so counting its wrapped adapter leaves out the
        // loading cell.
        return ((FooterViewGridAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Waits for the grid's two pages, then taps the first row shown: the details open for its ad. */
    private static void bothPagesShowAndOpenTheTappedAd(GridView grid) {
        // 21 ads are a full 20-ad first page plus a one-ad second page; the extra second and the
        // repeat check catch a third load that would add duplicates.
        Screen.waitFor("two pages", () -> ads(grid) == 21);
        Screen.run(Duration.ofMillis(1000));
        assertEquals(21, ads(grid));
        // Child 0 is the first visible row, so the click passes its adapter position, and the
        // started intent's name extra must equal that row's text.
        int position = grid.getFirstVisiblePosition();
        String name = ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString();
        grid.performItemClick(grid.getChildAt(0), position, position);
        assertEquals(name, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void gridsAndListsPageUntilTheLastPage() throws Exception {
        String word = "تمر" + System.nanoTime();
        String token = Accounts.token(Accounts.advertiser("تمور", "1"));
        String client = Accounts.client("سلمى");
        String clientToken = Accounts.token(client);
        // Each favourite is awaited so that all 21 exist before any screen loads them.
        for (int i = 0; i < 21; i++) {
            Accounts.Answer favourite = new Accounts.Answer();
            Accounts.cloud().AddFavourite(clientToken, Accounts.ad(token, word + " " + i, "1", null), favourite);
            favourite.await();
        }

        // The search uses the unique word, so only this run's 21 ads can match.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), AdvancedSerachResultActivity.class).putExtra("word", word);
        Activity results = Screen.settle(Robolectric.buildActivity(AdvancedSerachResultActivity.class, search).setup().get());
        bothPagesShowAndOpenTheTappedAd(results.findViewById(R.id.grid));
        Activity favourites = Accounts.login(client);
        ClientTest.tab(favourites, R.id.navigation_favourite);
        bothPagesShowAndOpenTheTappedAd(favourites.findViewById(R.id.grid));

        Activity main = Accounts.login(Accounts.advertiserEmail);
        // Home position 0 is taken as category "1" and the first advertiser card as this run's
        // advertiser, whose category grid must then reach 21 ads.
        GridView home = main.findViewById(R.id.grid);
        home.performItemClick(home.getChildAt(0), 0, 0);
        Screen.run(Duration.ofMillis(1500));
        GridView advertisers = main.findViewById(R.id.grid);
        Screen.waitFor("advertisers", () -> advertisers.getChildCount() > 0);
        advertisers.getChildAt(0).findViewById(R.id.card_view).performClick();
        Screen.run(Duration.ofMillis(1500));
        GridView category = main.findViewById(R.id.grid);
        Screen.waitFor("the advertiser's two pages", () -> ads(category) == 21);
        ListView mine = AdvertiserTest.myAds(main, word);
        Screen.waitFor("the first page", () -> mine.getAdapter().getCount() == 20);
        // Scrolling to row 19, the last of the first page, is what asks for the second page.
        mine.setSelection(19);
        Screen.waitFor("every ad once", () -> mine.getAdapter().getCount() == 21);
        Screen.run(Duration.ofMillis(1000));
        assertEquals(21, mine.getAdapter().getCount());
    }

    @Test
    public void entriesThatNeedALoginOnlyToastWhenSignedOut() {
        Activity main = Screen.launch();
        String required = RuntimeEnvironment.getApplication().getString(R.string.login_is_required);
        // Drawer positions 0 to 2 each need a login when signed out: they only toast, and home
        // stays in place.
        for (int position = 0; position < 3; position++) {
            DrawerTest.entry(main, position);
            assertEquals(required, Screen.toast());
            assertTrue(Screen.fragment(main, R.id.container_body) instanceof HomeFragment);
        }
        // The notifications tab, unlike those entries, also sends the user to LoginActivity.
        ClientTest.tab(main, R.id.navigation_notifications);
        assertEquals(required, Screen.toast());
        assertTrue(Screen.settle(main) instanceof LoginActivity);
    }

    @Test
    public void onlyTheAdsStillTickedAreDeleted() throws Exception {
        String client = Accounts.client("جود");
        String token = Accounts.token(client);
        String advertiser = Accounts.token(Accounts.advertiser("زهور", "4"));
        for (String name : new String[]{"ورد", "توليب", "ياسمين"})
            Accounts.cloud().AddFavourite(token, Accounts.ad(advertiser, name, "4", null), new Accounts.Answer());
        Activity main = Accounts.login(client);
        ClientTest.tab(main, R.id.navigation_favourite);
        GridView grid = main.findViewById(R.id.grid);
        Screen.waitFor("favourites", () -> grid.getChildCount() == 3);

        // Ticking and then unticking the first cell shows and then hides the delete icon, so the
        // icon is visible only while something is ticked.
        grid.getChildAt(0).findViewById(R.id.check).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.delet_img).getVisibility());
        grid.getChildAt(0).findViewById(R.id.check).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.delet_img).getVisibility());
        // The texts of cells 0 and 2 are kept before the ticks, since those two favourites must
        // survive.
        String kept = Screen.texts(grid.getChildAt(0)) + Screen.texts(grid.getChildAt(2));
        // The ticks end with only cell 1 ticked (0 on, 1 on, 0 off), so the delete must remove
        // cell 1 alone.
        grid.getChildAt(0).findViewById(R.id.check).performClick();
        grid.getChildAt(1).findViewById(R.id.check).performClick();
        grid.getChildAt(0).findViewById(R.id.check).performClick();
        main.findViewById(R.id.delet_img).performClick();
        Screen.waitFor("two favourites left", () -> ((GridView) main.findViewById(R.id.grid)).getChildCount() == 2);

        Accounts.Answer left = new Accounts.Answer();
        Accounts.cloud().GetMyFavourits(left, "1", token);
        // The backend's first page must report a total of 2, and each line of the kept texts must
        // appear among the remaining favourites.
        JSONObject page = left.await().object.getJSONObject("data");
        assertEquals(2, page.getInt("total"));
        String names = page.getJSONArray("data").toString();
        for (String name : kept.split("\n"))
            assertTrue(names + " lacks " + name, names.contains(name));
    }
}
