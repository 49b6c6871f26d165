/*
 * Keeps the signed-in courier's values in the private SharedPreferences file "login", the same
 * file MainActivity writes "remember" into.
 */
package fetch.fetcher;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private final SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, a String or a Boolean, or null when the key was never saved.
     */
    public Object getPref(String key) {
        return prefs.getAll().get(key);
    }

    public String getPref(String key, String defaultValue) {
        Object value = getPref(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * Keeps Strings and booleans; a null value removes the key.
     */
    public void savePref(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }
}
