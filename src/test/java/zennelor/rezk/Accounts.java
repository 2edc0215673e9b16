package zennelor.rezk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import zennelor.rezk.presenter.base.CloudDataManager;
import zennelor.rezk.presenter.base.OnRequestCompletedListener;
import zennelor.rezk.view.LoginActivity;

/**
 * Sets up what a test needs through the app's own CloudDataManager and screens: accounts on the
 * backend stand-in, a login, an advertiser's ads.
 */
public final class Accounts {

    private static final AtomicInteger serial = new AtomicInteger();

    /** Waits for one call's answer; fails on onFail. */
    public static class Answer implements OnRequestCompletedListener {
        public JSONObject object;
        public JSONArray array;
        public String msg, error;

        @Override
        public void onSuccess(JSONObject result, String msg, String type) {
            this.object = result;
            this.msg = msg;
        }

        @Override
        public void onSuccess(JSONArray result, String type) {
            this.array = result;
        }

        @Override
        public void onFail(String error, String type) {
            this.error = error == null ? "failed" : error;
        }

        public Answer await() {
            Screen.waitFor("an answer", () -> object != null || array != null || error != null);
            assertEquals(null, error);
            return this;
        }
    }

    public static CloudDataManager cloud() {
        return CloudDataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A new unique email. */
    public static String email(String who) {
        return who + System.nanoTime() + "x" + serial.incrementAndGet() + "@rezk.test";
    }

    public static String client(String name) {
        String email = email("client");
        Answer answer = new Answer();
        cloud().Register(null, "1", name, email, "0501111111", "secret", "secret", null, null, "client", answer);
        answer.await();
        return email;
    }

    /** The email of the advertiser made last. */
    public static String advertiserEmail;

    /** An advertiser in city 2 with the given categories (ids, or "all"). */
    public static String advertiser(String name, String... categories) {
        String email = advertiserEmail = email("advertiser");
        Answer answer = new Answer();
        cloud().Register(categories[0].equals("all") ? "all" : null, "2", name, email, "0502222222", "secret", "secret",
                new ArrayList<>(Arrays.asList(categories)), "1", "advertiser", answer);
        answer.await();
        return email;
    }

    /** The token of a login made through CloudDataManager, as another device would. */
    public static String token(String email) throws Exception {
        Answer answer = new Answer();
        cloud().Login(email, "secret", answer);
        return answer.await().object.getJSONObject("data").getString("api_token");
    }

    /** Signs in through LoginActivity, as a user who allowed the permissions would. */
    public static Activity login(String email) {
        Screen.allowPermissions();
        LoginActivity login = Screen.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email_edit)).setText(email);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret");
        Screen.click(login.getWindow().getDecorView(), R.id.login_btn);
        return Screen.settle(login);
    }

    /** Adds an ad as the advertiser with this token; returns its id. */
    public static String ad(String token, String name, String category, Bitmap photo) throws Exception {
        Answer answer = new Answer();
        cloud().addAdds("2", token, name, photo, "وصف " + name, "24.7", "46.6", category, null, null, null, null,
                "facebook.com/" + name, "", null, null, null, answer);
        return answer.await().object.getJSONObject("data").getString("id");
    }
}
