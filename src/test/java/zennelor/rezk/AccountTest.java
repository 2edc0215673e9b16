/*
 * Drives login, the forgotten-password dialogs, registration and logout through the real screens
 * under Robolectric, with accounts made beforehand by Accounts. Each test checks the screen, the
 * toasts and what lands in SharedPreferencesManager, and two also confirm the server side with
 * direct CloudDataManager calls. Asynchronous answers are awaited by polling through
 * Screen.waitFor and Screen.settle.
 */
package zennelor.rezk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.view.LoginActivity;
import zennelor.rezk.view.MainActivity;
import zennelor.rezk.view.RegisterActivity;
import zennelor.rezk.view.components.storage.SharedPreferencesManager;

/** Log in, a forgotten password, register, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Sets the text straight on the field, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void loginChecksTheFieldsAndThePasswordThenSignsIn() {
        String email = Accounts.client("نورة");
        LoginActivity login = Screen.start(LoginActivity.class);
        Screen.click(login.getWindow().getDecorView(), R.id.login_btn);
        // Submitting with both fields empty must answer at once with a toast, before any request.
        assertEquals("من فضلك قم باداخال الخانات المطلوبة", Screen.toast());

        type(login, R.id.email_edit, email);
        type(login, R.id.password_edit, "wrong");
        Screen.click(login.getWindow().getDecorView(), R.id.login_btn);
        // The login answer arrives asynchronously, so the refusal toast is polled for.
        Screen.waitFor("the refusal", () -> "البريد الالكترونى او كلمة المرور غير صحيحة".equals(Screen.toast()));

        type(login, R.id.password_edit, "secret");
        Screen.click(login.getWindow().getDecorView(), R.id.login_btn);
        // The sign-in must leave MainActivity in front, showing the name and storing the email but
        // no password.
        Activity main = Screen.settle(login);
        assertTrue(main instanceof MainActivity);
        assertEquals("نورة", ((TextView) main.findViewById(R.id.welcome_text_name)).getText().toString());
        assertEquals(email, SharedPreferencesManager.getInstance(main).getString("email"));
        assertNull(SharedPreferencesManager.getInstance(main).getString("password"));
        // A default of true makes this check fail unless the key was stored as false.
        assertFalse(SharedPreferencesManager.getInstance(main).getBoolean("saved", true));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        String email = Accounts.client("هند");
        LoginActivity login = Screen.start(LoginActivity.class);
        Screen.click(login.getWindow().getDecorView(), R.id.forget_pass);
        Dialog forget = Screen.dialog();
        ((EditText) forget.findViewById(R.id.forget_email_edit)).setText(email);
        forget.findViewById(R.id.forget_btn).performClick();
        // Waits for a second dialog, different from the email one, that carries the code field.
        Screen.waitFor("the reset dialog", () -> Screen.dialog() != forget && Screen.dialog().findViewById(R.id.code_edit) != null);

        List<String> log = Files.readAllLines(Path.of("stubs/backend/backend.log"));
        // The newest backend log line mentioning this email is taken as the mail; its last
        // space-separated word is the code, so a line ending in " 4821" gives 4821.
        String mail = log.stream().filter(l -> l.contains(email)).reduce((a, b) -> b).get();
        Dialog reset = Screen.dialog();
        ((EditText) reset.findViewById(R.id.code_edit)).setText(mail.substring(mail.lastIndexOf(' ') + 1));
        ((EditText) reset.findViewById(R.id.password_edit)).setText("newsecret");
        ((EditText) reset.findViewById(R.id.pass_confirmation_edit)).setText("newsecret");
        reset.findViewById(R.id.forget_btn).performClick();
        Screen.waitFor("the change", () -> "تم تغيير كلمة المرور بنجاح".equals(Screen.toast()));

        Accounts.Answer answer = new Accounts.Answer();
        // Logging in directly with the new password proves the reset reached the server.
        Accounts.cloud().Login(email, "newsecret", answer);
        assertEquals("تم تسجيل الدخول بنجاح", answer.await().msg);
    }

    @Test
    public void registeredClientGoesBackToLoginAndIsSignedIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("home", true);
        // Started with the home extra set to true, then settled before any field is touched.
        Activity register = Screen.settle(Robolectric.buildActivity(RegisterActivity.class, intent).setup().get());
        String email = Accounts.email("new");
        ((Spinner) register.findViewById(R.id.spinne)).setSelection(1);
        // Waits for the city spinner to hold 3 entries, then picks position 2.
        Screen.filled(register.findViewById(R.id.spinner_city), 3).setSelection(2);
        type(register, R.id.name_edit, "ريم");
        type(register, R.id.email_edit, email);
        type(register, R.id.phone_edit, "0503333333");
        type(register, R.id.password_edit, "secret");
        type(register, R.id.password_confirmation_edit, "secret");
        register.findViewById(R.id.terms_check).performClick();
        // Advances 300 ms after ticking the terms box, before submitting.
        Screen.run(Duration.ofMillis(300));
        Screen.click(register.getWindow().getDecorView(), R.id.register_btn);

        Activity main = Screen.settle(register);
        assertTrue(main instanceof MainActivity);
        assertEquals("ريم", ((TextView) main.findViewById(R.id.welcome_text_name)).getText().toString());
        // Position 1 of the type spinner registered a client.
        assertEquals("client", SharedPreferencesManager.getInstance(main).getString("type"));
    }

    @Test
    public void logoutAsksThenClearsTheSessionOnTheServerToo() throws Exception {
        String email = Accounts.client("عبير");
        Activity main = Accounts.login(email);
        String token = SharedPreferencesManager.getInstance(main).getString("token");
        ListView drawer = main.findViewById(R.id.drawerList);
        // Position 7 in the drawer opens the exit confirmation checked below.
        drawer.performItemClick(drawer.getChildAt(7), 7, 7);
        Dialog confirm = Screen.dialog();
        assertEquals("هل أنت متأكد انك تود الخروج من البرنامج؟", ((TextView) confirm.findViewById(R.id.text1)).getText().toString());
        confirm.findViewById(R.id.close_yes).performClick();

        assertTrue(Screen.settle(main) instanceof LoginActivity);
        assertNull(SharedPreferencesManager.getInstance(main).getString("token"));
        Accounts.Answer refused = new Accounts.Answer();
        // Using the old token directly must now fail, showing the session ended on the server as
        // well as on the device.
        Accounts.cloud().GetMyFavourits(refused, "1", token);
        Screen.waitFor("the refusal", () -> refused.error != null);
    }
}
