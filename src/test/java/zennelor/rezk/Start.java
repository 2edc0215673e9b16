package zennelor.rezk;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zennelor.rezk.view.MainActivity;

/**
 * The app's start under Robolectric (README: the start command): opens the launcher's screen,
 * lets it settle, and prints the screen that shows and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity activity = Screen.launch();
        System.out.println("Activity: " + activity.getClass().getSimpleName());
        if (activity instanceof MainActivity) {
            Fragment fragment = Screen.fragment(activity, R.id.container_body);
            System.out.println("Fragment: " + (fragment == null ? "none" : fragment.getClass().getSimpleName()));
        }
        System.out.println("Texts:\n" + Screen.texts(activity.getWindow().getDecorView()));
    }
}
