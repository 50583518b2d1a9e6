package tr.com.privelia.mobile.android.okeybanko.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the app's own preference classes: int values kept in a private SharedPreferences file.
 */
public class PreferencesManager {

	private static final String PREFS_NAME = "OkeyBankoPrefs";

	private SharedPreferences sharedPreferences;

	public PreferencesManager(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns defaultValue when the key has not been stored yet.
	 */
	public int getInt(String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}
}
