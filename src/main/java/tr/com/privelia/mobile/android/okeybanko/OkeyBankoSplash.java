/*
 * Splash screen that plays an intro animation, reports an app-open analytics event, and opens the
 * main menu after a delay on a background thread. During onCreate it also resets the global
 * full-screen ad counters and schedules daily notifications. It creates client preferences and
 * sets Firebase Remote Config defaults for the force-update keys before fetching. The isActive
 * flag, cleared in onDestroy, stops the delay thread from opening the menu after the splash is
 * gone.
 */
package tr.com.privelia.mobile.android.okeybanko;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import tr.com.privelia.mobile.android.okeybanko.helper.AnalyticsHelper;
import tr.com.privelia.mobile.android.okeybanko.model.AnalyticsEvents;
import tr.com.privelia.mobile.android.okeybanko.util.ClientPreferences;
import tr.com.privelia.mobile.android.okeybanko.util.DailyNotifications;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;

public class OkeyBankoSplash extends Activity{

	// Thread which keeps the splash on the screen before opening the menu
	private Thread splashThread;
	/**
	 * True from onCreate until onDestroy; the delay thread reads it to decide whether to open the
	 * menu.
	 */
	private boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.okeybanko_splash);
		/*Reset values for global ad*/
		OkeyBankoConstants.fullScreenAdCounter=0;
		OkeyBankoConstants.fullScreenAdShowGameServicesCounter=0;
		isActive  =true;
		final RelativeLayout intro = findViewById(R.id.intro);
		final Animation shortInterval = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.intro);
		intro.startAnimation(shortInterval);
		
		AnalyticsHelper.Companion.reportEvent(
				AnalyticsEvents.OPEN_APP,
				AnalyticsHelper.Companion.getInstance(this)
		);

		// thread to take care of the splash screen's delay
		try{
			splashThread = new Thread() {
				@Override
				public void run() {
					// If the sleep is interrupted, the stack trace is printed and control still
					// reaches the isActive check in the finally block, so that flag alone decides
					// whether the menu opens.
					try {
						// Thread will sleep for 3.25 seconds
						sleep(3250);
					}
					catch(InterruptedException e){
						e.printStackTrace();
					}
					finally{
						// creating menu after the delay
						if (isActive){
							// The splash finishes right after starting the menu, so going back
							// from the menu does not return here.
							Intent i = new Intent(OkeyBankoSplash.this, OkeyBankoMenu.class);
							startActivity(i);
							finish();
						}
					}
				}
			};
			splashThread.start();
		}catch(Exception ex){
			ex.printStackTrace();
		}

		setupDailyNotif();
		initializeApi();
		forceUpdate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before the interrupt, so the woken thread sees false in its finally block and
		// starts no menu. For example, leaving at one second ends the splash with no menu.
		isActive = false;
		splashThread.interrupt();
	}

	private void setupDailyNotif() {
		// Keeps the helper in a static field, then schedules all daily notifications through it.
		DailyNotifications.notificationUtilsInstance = new DailyNotifications(this);
		DailyNotifications.notificationUtilsInstance.setupAllNotifications();
	}

	public void initializeApi(){
		clientPreferences = new ClientPreferences(this);
	}

	ClientPreferences clientPreferences;

	/**
	 * Sets in-app defaults for the force-update flag, required version and store URL. It then
	 * fetches with a 60-second cache expiration and activates only when the fetch succeeds; on
	 * failure the defaults or earlier active values remain.
	 */
	public void forceUpdate(){
		final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		Map<String, Object> remoteConfigDefaults = new HashMap<>();
		remoteConfigDefaults.put("android_force_update", false);
		remoteConfigDefaults.put("android_force_update_current_version", "1.2.0");
		remoteConfigDefaults.put("android_force_update_store_url", "https://play.google.com/store/apps/details?id=tr.com.privelia.mobile.android.okeybanko");

		firebaseRemoteConfig.setDefaultsAsync(remoteConfigDefaults);
		firebaseRemoteConfig.fetch(60).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				if (task.isSuccessful()) {
					Log.d("FirebaseRemoteConfig", "remote config is fetched.");
					firebaseRemoteConfig.activate();
				}

			}
		});
	}

}
