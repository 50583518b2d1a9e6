/*
 * Screen with buttons that open the achievements and leaderboard views of a connected games API
 * client, plus two images that play a short animation when tapped. onCreate sets the layout, then
 * initViews binds the views, starts an interstitial load, loads the banner and makes this activity
 * the click listener for all four views, and finally reports an analytics event. mInterstitialAd
 * is written only by the load callback. A back press advances a shared static counter and shows
 * the interstitial, if one has loaded, when the counter is a multiple of four. The banner is
 * paused, resumed and destroyed along with the activity.
 */
package tr.com.privelia.mobile.android.okeybanko;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.games.Games;

import tr.com.privelia.mobile.android.okeybanko.helper.AnalyticsHelper;
import tr.com.privelia.mobile.android.okeybanko.model.AnalyticsEvents;
import tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper;
import tr.com.privelia.mobile.android.okeybanko.util.OkeyBankoConstants;

/**
 * Liderlik Tablosunu gösteren sınıf
 */
public class ShowGameServices extends BaseActivity implements View.OnClickListener {

	private ImageButton btnAchievements, btnLeaderboard;
	private ImageView imageViewShowCup, imageViewShowMedallion;
	/**
	 * Null until a load succeeds, and set back to null when a load fails; showAd skips showing
	 * while it is null.
	 */
	private InterstitialAd mInterstitialAd;
	private AdView adViewShowGameServices; // banner ad
	
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_game_services);
		// Must follow setContentView, because every findViewById in initViews looks up ids in the
		// layout set on the line above.
		initViews();
		AnalyticsHelper.Companion.reportEvent(AnalyticsEvents.ENTER_LEADER_BOARD, AnalyticsHelper.Companion.getInstance(this));
	}

	private void initViews() {
		btnAchievements = (ImageButton) findViewById(R.id.btnAchievements);
		btnLeaderboard = (ImageButton) findViewById(R.id.btnLeaderboard);
		imageViewShowCup = (ImageView) findViewById(R.id.imageViewShowCup);
		imageViewShowMedallion = (ImageView) findViewById(R.id.imageViewShowMedallion);
		
		
		// The load is asynchronous, so an early back press may find no ad ready; showAd then only
		// starts another load.
		loadFullScreenAd();
		

		initAdViews();

		// Listeners are attached last, after every view field has been assigned.
		setClickListeners();
	}

	/**
	 * Shows the cached interstitial if there is one, then always starts a new load whose callback
	 * replaces mInterstitialAd.
	 */
	public void showAd() {
		if (mInterstitialAd != null) {
			mInterstitialAd.show(ShowGameServices.this);
		}
		loadFullScreenAd();
	}
	
	public void loadFullScreenAd() {

		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd
				.load(this,
						"ca-app-pub-0000000000000000/0000000000",
						adRequest, new InterstitialAdLoadCallback() {
 
							@Override
							public void onAdFailedToLoad(LoadAdError adError) {
								super.onAdFailedToLoad(adError);
								mInterstitialAd = null;
							}

							@Override
							public void onAdLoaded(InterstitialAd interstitialAd) {
								super.onAdLoaded(interstitialAd);
								mInterstitialAd = interstitialAd;
								
								mInterstitialAd
										.setFullScreenContentCallback(new FullScreenContentCallback() {

											@Override
											public void onAdDismissedFullScreenContent() {
												super.onAdDismissedFullScreenContent();
												
											}
										});
							}
						});
	}
	
	/**
	 * Example: counter values 0 and 4 show the ad, while 1, 2 and 3 skip it. The counter is
	 * incremented either way, and since it is static it keeps counting across instances of this
	 * screen.
	 */
	private void openAdIfLoaded() {
		Log.i("OBSS_OKEYBANKO", "openAdIfLoaded");
		// show the full screen ad on every fourth call
		if (OkeyBankoConstants.fullScreenAdCounter % 4 == 0){
			Log.i("OBSS_OKEYBANKO", "fullScreenAdCounter mod X true");
			showAd();
		}
		OkeyBankoConstants.fullScreenAdCounter++;
	}

	private void initAdViews() {
		adViewShowGameServices = (AdView) findViewById(R.id.adViewShowGameServices);

		// A failed banner request is only logged, and the screen stays usable without it.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			adViewShowGameServices.loadAd(adRequest);
		} catch (Exception e) {
			Log.i("OBSS_OKEYBANKO", "Ad not loaded @showgameservices");
		}
	}

	private void setClickListeners() {
		btnAchievements.setOnClickListener(this);
		btnLeaderboard.setOnClickListener(this);

		imageViewShowCup.setOnClickListener(this);
		imageViewShowMedallion.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Only the two buttons get the press animation; the images use their own YoYo effects
		// below.
		if (id == R.id.btnAchievements || id == R.id.btnLeaderboard) {
			view.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.onclick));
		}

		if (id == R.id.btnAchievements) {

			
				try {
					// Without a connected client the user gets a not-signed-in toast, and any
					// exception while building or starting the intent gives a failure toast; the
					// request code tells the achievements result apart from the leaderboard one.
					if (getApiClient() != null && getApiClient().isConnected())
						startActivityForResult(
								Games.Achievements
										.getAchievementsIntent(getApiClient()),
								9500);
					else {

						GeneralHelper.makeToast(R.string.gameServiceNotLogin,
								ShowGameServices.this);
					}
				} catch (Exception e) {
					GeneralHelper.makeToast(R.string.gameServiceFailure,
							ShowGameServices.this);
				}

		} else if (id == R.id.btnLeaderboard) {

			try {
	
					if (getApiClient() != null && getApiClient().isConnected()) {
						startActivityForResult(
								Games.Leaderboards
										.getAllLeaderboardsIntent(getApiClient()),
								9501);
						
					} else {
						GeneralHelper.makeToast(R.string.gameServiceNotLogin,
								ShowGameServices.this);
					}
			} catch (Exception e) {
				GeneralHelper.makeToast(R.string.gameServiceFailure,
						ShowGameServices.this);
			}
		} else if (id == R.id.imageViewShowCup) {

			YoYo.with(Techniques.Wobble).playOn(imageViewShowCup);

		} else if (id == R.id.imageViewShowMedallion) {

			YoYo.with(Techniques.Flash).playOn(imageViewShowMedallion);
		}
	}

	@Override
	protected void onPause() {
		// The banner field is assigned in initViews during onCreate, so these lifecycle calls
		// depend on that having run.
		adViewShowGameServices.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adViewShowGameServices.resume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		adViewShowGameServices.destroy();
		super.onDestroy();
	}

	// while press back button
	@Override
	public void onBackPressed() {
		// Counts this exit, and may show the interstitial, before the default back handling runs.
		openAdIfLoaded();
		super.onBackPressed();
	}
}
