/*
 * Robolectric tests of MainActivity's side drawer and the screens it opens (my info, about, terms,
 * share, contact us), of how the drawer changes with the session, of leaving with back, and of the
 * error screen an uncaught exception opens. entry() taps a drawer row by position, so the tests
 * rely on the drawer's order: 0 my info, 3 about, 4 terms, 5 share and 6 contact us. drawer()
 * reads the adapter instead of the rows, and entry() and drawer() are also used by RulesTest.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.ErrorActivity;
import zennelor.rezk.view.components.ContactUsFragment;
import zennelor.rezk.view.components.main.AboutFragment;
import zennelor.rezk.view.components.main.MyInfoFragment;
import zennelor.rezk.view.components.main.TermsFragment;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/** The drawer, its screens, leaving, and the error screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The click needs the row view at that position; the one second run lets the fragment switch
     * or toast happen.
     */
    static void entry(Activity main, int position) {
        // entry() and drawer() read the same drawerList but use different sources: entry() clicks
        // a row view, while drawer() joins the adapter's items.
        ListView drawer = main.findViewById(R.id.drawerList);
        drawer.performItemClick(drawer.getChildAt(position), position, position);
        Screen.run(Duration.ofMillis(1000));
    }

    /** The drawer's entries (a closed drawer is not shown). */
    static String drawer(Activity main) {
        ListView drawer = main.findViewById(R.id.drawerList);
        StringBuilder entries = new StringBuilder();
        // Each adapter item is added through its toString with a newline, so the contains checks
        // see every entry.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            entries.append(drawer.getAdapter().getItem(i)).append('\n');
        return entries.toString();
    }

    @Test
    public void drawerFollowsTheSessionAndItsType() throws Exception {
        Activity main = Screen.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_btn).getVisibility());
        assertTrue(drawer(main).contains("المفضلة"));
        // Signed out, position 0 only toasts that a login is required.
        entry(main, 0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_is_required), Screen.toast());
        Screen.click(main.getWindow().getDecorView(), R.id.register_btn);
        // The component's short class name is cut to its part after the last dot, so the check
        // does not depend on the package.
        assertEquals("RegisterActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // Signing in as an advertiser hides the login button, shows the name in the header, and
        // changes the drawer's entries.
        Activity signedIn = Accounts.login(Accounts.advertiser("وكالة", "all"));
        assertEquals(View.GONE, signedIn.findViewById(R.id.login_btn).getVisibility());
        assertEquals("وكالة", ((TextView) signedIn.findViewById(R.id.welcome_text_name)).getText().toString());
        assertTrue(drawer(signedIn).contains("اعلاناتي"));
        ClientTest.tab(signedIn, R.id.navigation_about_us);
        assertTrue(Screen.fragment(signedIn, R.id.container_body) instanceof AboutFragment);
        ClientTest.tab(signedIn, R.id.navigation_home);
        assertTrue(Screen.texts(signedIn.findViewById(R.id.grid)).contains("مطاعم"));
    }

    @Test
    public void myInfoSavesTheChangedProfile() throws Exception {
        String email = Accounts.client("أمل");
        Activity main = Accounts.login(email);
        // Signed in, position 0 opens MyInfoFragment, filled from the profile with the phone
        // number the client was made with.
        entry(main, 0);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof MyInfoFragment);
        assertEquals("0501111111", ((EditText) main.findViewById(R.id.phone_edit)).getText().toString());
        ((EditText) main.findViewById(R.id.name_edit)).setText("أمل علي");
        ((EditText) main.findViewById(R.id.password_edit)).setText("other");
        Screen.click(main.getWindow().getDecorView(), R.id.register_btn);
        assertEquals("كلمة المرور وتأكيدها غير متطابقتين", Screen.toast());

        ((EditText) main.findViewById(R.id.password_edit)).setText("");
        Screen.click(main.getWindow().getDecorView(), R.id.register_btn);
        Screen.waitFor("the saved profile", () -> "تم تحديث البيانات بنجاح".equals(Screen.toast()));
        // The new name must reach both the stored preferences and the drawer header, not only the
        // backend.
        assertEquals("أمل علي", SharedPreferencesManager.getInstance(main).getString("name"));
        assertEquals("أمل علي", ((TextView) main.findViewById(R.id.welcome_text_name)).getText().toString());
        Accounts.Answer login = new Accounts.Answer();
        Accounts.cloud().Login(email, "secret", login);
        assertTrue(login.await().object.toString().contains("أمل علي"));
    }

    @Test
    public void aboutAndTermsShowTheStoredTexts() {
        Activity main = Screen.launch();
        entry(main, 3);
        assertTrue(Screen.texts(main.findViewById(R.id.container_body)).contains("رزق دليل للأنشطة"));
        entry(main, 4);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof TermsFragment);
        assertTrue(Screen.texts(main.findViewById(R.id.container_body)).contains("يلتزم المعلن"));
    }

    @Test
    public void contactUsSendsTheMessageWithItsImage() throws Exception {
        Activity main = Screen.launch();
        entry(main, 6);
        assertTrue(Screen.fragment(main, R.id.container_body) instanceof ContactUsFragment);
        // Sending with the fields empty only toasts that they are required.
        Screen.click(main.getWindow().getDecorView(), R.id.send_btn);
        assertEquals("من فضلك قم بادخال الخانات المطلوبة", Screen.toast());

        // The nanoTime suffix makes the subject unique, so the log check below can only match this
        // run's message.
        String subject = "اقتراح" + System.nanoTime();
        ((EditText) main.findViewById(R.id.email_edit)).setText("visitor@rezk.test");
        ((EditText) main.findViewById(R.id.subject_edit)).setText(subject);
        ((EditText) main.findViewById(R.id.message_edit)).setText("أضيفوا مدينة أبها");
        // The attach button must start an ACTION_GET_CONTENT request for a result; the picked
        // image's URI is then fed back with RESULT_OK.
        Screen.click(main.getWindow().getDecorView(), R.id.attach_img);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image()));
        Screen.click(main.getWindow().getDecorView(), R.id.send_btn);
        Screen.waitFor("the answer", () -> "تم ارسال رسالتك بنجاح".equals(Screen.toast()));
        // The backend log must hold the message as JSON with the subject, the content and a
        // receipt path under uploads/contact/, which shows the image was uploaded with it.
        String log = Files.readString(Path.of("stubs/backend/backend.log"));
        assertTrue(log.contains(subject + "\",\"content\":\"أضيفوا مدينة أبها\",\"receipt\":\"uploads/contact/"));
    }

    /** A picture in the gallery. */
    static Uri image() throws Exception {
        // The file is a real 8 by 8 PNG filled with one colour, so the app can read it back as an
        // image; PNG ignores the quality value.
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1B5E20);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void shareOffersTheStoredText() {
        Activity main = Screen.launch();
        // The queue is cleared so that the next started intent is the share chooser and not an
        // earlier launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        entry(main, 5);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must equal the stored
        // share_app setting.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(SharedPreferencesManager.getInstance(main).getString("share_app"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backOnAScreenThatAsksConfirmsBeforeLeaving() {
        Activity main = Screen.launch();
        // On home, back finishes the activity at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());

        main = Screen.launch();
        // On the about screen, back asks first: "no" keeps the activity and "yes" finishes it.
        entry(main, 3);
        main.onBackPressed();
        Dialog ask = Screen.dialog();
        ask.findViewById(R.id.Close_no).performClick();
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        Screen.dialog().findViewById(R.id.close_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void anUncaughtExceptionOpensTheErrorScreen() throws Exception {
        Activity main = Screen.launch();
        // The exception is thrown on its own thread so it reaches the default uncaught-exception
        // handler; join makes sure that handler has run before the screens are checked.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        Activity error = Screen.settle(main);
        assertTrue(error instanceof ErrorActivity);
        assertTrue(Screen.texts(error.getWindow().getDecorView()).contains("حدث خطأ غير متوقع"));
    }
}
