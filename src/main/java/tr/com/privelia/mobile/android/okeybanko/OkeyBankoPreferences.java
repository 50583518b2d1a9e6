/*
 * Settings screen built from an XML preference resource over the default shared preferences, the
 * same store the menu reads its game options from. It hides the one-time entry and shows the saved
 * player name as a title. When that name changes, the screen reloads itself. It also shows the app
 * version, and one entry opens an external web page in a browser.
 */
package tr.com.privelia.mobile.android.okeybanko;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class OkeyBankoPreferences extends PreferenceActivity {
	public static final String prefParams1="player1";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		addPreferencesFromResource(R.layout.okeybanko_preferences);
		// The justOneTime entry is taken out of category cat1 on every creation, so it does not
		// appear on this screen.
		PreferenceCategory mPrefCats =(PreferenceCategory)findPreference("cat1");
		//removing the one-time preference
		mPrefCats.removePreference(this.getPreferenceScreen().findPreference("justOneTime"));
		final Preference playerName =findPreference(prefParams1);
		
		final Preference obss =findPreference("obssPref");
		final Preference versionInfo =findPreference("versionInfo");
		playerName.setTitle(preferences.getString(prefParams1, getString(R.string.defaultPlayerNameOne)));

		// Restarting the activity redraws the player name title with the newly saved value; the
		// old instance is finished, so the back stack holds one copy.
		playerName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference changedPreference, Object newValue) {
				reload();
				// Returning true lets the new value be stored.
				return true;
			}
		});

		// Stays empty, which leaves the version summary blank, if the package lookup fails.
		String versionName = "";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionInfo.setSummary(versionName);

		obss.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference clickedPreference) {
				// A missing browser ends in a short error toast instead of a crash.
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
					startActivity(browserIntent);	
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
				}
				
				// Returning false leaves the click unhandled by this listener, so the preference's
				// default click handling still runs.
				return false;
			}
		});
	}
	public void reload(){
		this.startActivity(this.getIntent());
		this.finish();
	}
}
