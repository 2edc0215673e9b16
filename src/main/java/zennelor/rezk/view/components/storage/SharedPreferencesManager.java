/*
 * Wraps the app's private preferences file with string and boolean getters and setters;
 * getInstance builds a new wrapper on each call, but all wrappers read and write the same file, so
 * no state is shared beyond it.
 */
package zennelor.rezk.view.components.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, opened through the context that asks. getString gives null for
 * a missing key, and storing null removes the key.
 */
public class SharedPreferencesManager {

    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        // The application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("rezk", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesManager getInstance(Context context) {
        return new SharedPreferencesManager(context);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // Writes go through apply, so they reach memory at once and disk later.
        if (value == null)
            preferences.edit().remove(key).apply();
        else
            preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
