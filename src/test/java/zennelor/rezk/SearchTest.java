/*
 * Drives the app under Robolectric from its launcher through the home search and the advanced
 * search. Each test first creates its own ads through Accounts, marking them with words that
 * System.nanoTime() makes unique. It then clicks through the screens, using Screen.launch and
 * Screen.settle to follow each screen a click starts. It checks the prompt toast for missing
 * input, and that the results grid shows the marked ad and not the other one.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.components.main.AdvancedSerachActivity;
import zennelor.rezk.view.components.main.AdvancedSerachResultActivity;

/** The home search box and the advanced search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void homeSearchListsTheAdsWithTheWord() throws Exception {
        // The nanoTime suffix makes the word unique to this run, so ads left by earlier runs
        // cannot satisfy the contains check below.
        String word = "كنافة" + System.nanoTime();
        String token = Accounts.token(Accounts.advertiser("حلويات", "1"));
        Accounts.ad(token, word + " بالقشطة", "1", null);
        Accounts.ad(token, "بسبوسة", "1", null);

        Activity main = Screen.launch();
        EditText box = main.findViewById(R.id.edittext);
        // With the box still empty, pressing the keyboard's search action is expected to give only
        // the prompt toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("من فضلك قم بادخال كلمة البحث", Screen.toast());

        box.setText(word);
        Screen.click(main.getWindow().getDecorView(), R.id.search_icon);
        // The click only starts the results screen; settle builds it and runs the looper until its
        // progress dialog closes, so the grid is filled before it is read.
        Activity results = Screen.settle(main);
        assertTrue(results instanceof AdvancedSerachResultActivity);
        String texts = Screen.texts(results.findViewById(R.id.grid));
        assertTrue(texts, texts.contains(word + " بالقشطة"));
        // The second ad has the same advertiser and category but lacks the word, so the search
        // must leave it out.
        assertFalse(texts.contains("بسبوسة"));

        // Offline, the results screen closes its progress dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = Screen.launch();
        ((EditText) offline.findViewById(R.id.edittext)).setText(word);
        Screen.click(offline.getWindow().getDecorView(), R.id.search_icon);
        assertTrue(Screen.settle(offline) instanceof AdvancedSerachResultActivity);
        assertFalse(Screen.dialog().isShowing());
    }

    @Test
    public void advancedSearchByCategoryListsOnlyThatCategory() throws Exception {
        String token = Accounts.token(Accounts.advertiser("معرض", "3", "4"));
        String car = "سيارة" + System.nanoTime(), dress = "فستان" + System.nanoTime();
        Accounts.ad(token, car, "3", null);
        Accounts.ad(token, dress, "4", null);

        Activity main = Screen.launch();
        Screen.click(main.getWindow().getDecorView(), R.id.advanced_search_lay);
        Activity search = Screen.settle(main);
        assertTrue(search instanceof AdvancedSerachActivity);
        Screen.click(search.getWindow().getDecorView(), R.id.register_btn);
        assertEquals("من فضلك قم بادخال الخانات المطلوبة", Screen.toast());

        // filled waits until the count is above 5, that is, the hint plus at least five entries.
        // Index 1 is the all entry, and index 4 is expected to be the car's category, as the title
        // check at the end confirms.
        Spinner categories = Screen.filled(search.findViewById(R.id.spinne_Cat), 5);
        assertEquals("الكل", categories.getAdapter().getItem(1));
        categories.setSelection(4);
        // Gives the selection's listener time on the looper to run before search is pressed.
        Screen.run(Duration.ofMillis(300));
        Screen.click(search.getWindow().getDecorView(), R.id.register_btn);
        Activity results = Screen.settle(search);
        String texts = Screen.texts(results.findViewById(R.id.grid));
        assertTrue(texts, texts.contains(car));
        assertFalse(texts.contains(dress));
        assertTrue(((TextView) results.findViewById(R.id.custom_title)).getText().toString().contains("سيارات"));
    }
}
