/*
 * Main menu screen. It loads the saved game settings plus three distinct random opponent names
 * into a PreferencesModel, which the start button hands to the game screen. The other buttons open
 * the settings, help and game-services screens once a click animation ends. It also runs the
 * Google Play Games sign-in and sign-out flow through its base class and swaps the sign-in and
 * sign-out buttons by connection state. It keeps a banner ad in step with the activity lifecycle,
 * fetches Firebase Remote Config values, and shows a store-redirect dialog through onUpdateNeeded.
 */
package tr.com.privelia.mobile.android.okeybanko;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Random;

import tr.com.privelia.mobile.android.okeybanko.model.PreferencesModel;
import tr.com.privelia.mobile.android.okeybanko.util.GeneralHelper;

public class OkeyBankoMenu extends BaseActivity implements View.OnClickListener, ForceUpdateChecker.OnUpdateNeededListener {

    private ImageView imageViewMenu;
    private PreferencesModel prefs;
    /**
     * Opponent names from the gameNames string array; getArrays fills it and loadPreferences
     * indexes into it, so it must be set before the first loadPreferences call.
     */
    private String gameNames[];
    private Typeface faceBold;
    private ImageButton btnStart, btnSettings, btnHelp, show_gameservices;
    private Button sign_out_button;
    private SignInButton sign_in_button;
    private AdView mAdView;
    private RelativeLayout fullscreenLinearLayout;
    FirebaseRemoteConfig mFirebaseRemoteConfig;
    private static final String IS_MULTIPLAYER_ACTIVE_KEY = "android_multiplayer_button_isActive";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.okeybanko_menu);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        initViews();
        setRemoteConfigDefaults();
        initAdViews();
        // Must run before onResumeOkeyDroid, which picks opponent names out of gameNames; in the
        // other order that call would index a null array.
        getArrays();
        onResumeOkeyDroid();
        // Passes this activity as the update listener, so onUpdateNeeded is the callback that
        // shows the update dialog.
        ForceUpdateChecker.check(this, this);
    }

    private void initViews() {
        imageViewMenu = findViewById(R.id.imageViewMenu);
        btnStart = (ImageButton) findViewById(R.id.btnStart);
        btnSettings = (ImageButton) findViewById(R.id.btnSettings);
        btnHelp = (ImageButton) findViewById(R.id.btnHelp);
        sign_in_button = findViewById(R.id.sign_in_button);
        sign_out_button = findViewById(R.id.sign_out_button);
        show_gameservices = findViewById(R.id.show_gameservices);
        fullscreenLinearLayout = findViewById(R.id.fullscreenLinearLayout);

        setTypeFace();
        setClickListeners();
    }

    /**
     * Sets a one-hour minimum fetch interval and loads in-app defaults from an XML resource, then
     * fetches and activates remote values; until a fetch succeeds, lookups return those defaults.
     */
    private void setRemoteConfigDefaults() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // True when fetchAndActivate activated newly fetched values, false
                            // when the active values were already current.
                            boolean updated = task.getResult();
                            mFirebaseRemoteConfig.activate();
                            Log.d("FirebaseRemoteConfig", "Remote Config params updated: " + updated);
                        } else {
                            Log.d("FirebaseRemoteConfig", "Failed to fetch Remote Config params");
                        }
                    }
                });
    }


    private void initAdViews() {
        //ad part
        mAdView = (AdView) findViewById(R.id.adView);
        // Any exception while building or loading the request is only logged, and the menu shows
        // no ad.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            Log.i("OBSS_OKEYBANKO", "Ad not loaded @menu");
        }

    }

    private void getArrays() {
        gameNames = getResources().getStringArray(R.array.gameNames);
    }

    private void setTypeFace() {
        // Loads the bold font from the app assets; here only the sign-out button uses it.
        faceBold = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/myriad_pro_bold.otf");
        sign_out_button.setTypeface(faceBold);
    }

    /**
     * Every clickable view routes to onClick, which dispatches on the view id.
     */
    private void setClickListeners() {
        imageViewMenu.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnSettings.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        sign_in_button.setOnClickListener(this);
        sign_out_button.setOnClickListener(this);
        show_gameservices.setOnClickListener(this);
    }

    /**
     * Rebuilds prefs from the default shared preferences. onCreate and onRestart both call it, so
     * edits made in the settings screen reach the next game started from here.
     */
    public void onResumeOkeyDroid() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.loadPreferences(preferences);
    }

    public void loadPreferences(SharedPreferences preferences) {
        prefs = new PreferencesModel();
        // Defaults apply when a key was never saved: level "2", game speed "750", player one's
        // name from resources, and every boolean option on.
        prefs.setLevel(preferences.getString("ToStartLevel", "2"));
        prefs.setColor(preferences.getBoolean("ToStartColor", true));
        prefs.setPointer(preferences.getBoolean("ToStartPointerNewVersion", true));
        prefs.setGameSpeed(preferences.getString("GameSpeed", "750"));
        prefs.setSleepMode(preferences.getBoolean("ToStartSleepMode", true));
        prefs.setAutoGroupTiles(preferences.getBoolean("AutoGroupTiles", true));
        prefs.setSoundEnabled(preferences.getBoolean("SoundEffects", true));
        prefs.setPlayer1Name(preferences.getString("player1", getString(R.string.defaultPlayerNameOne)));
        // Each pick is added to playerIndexes before the next draw, so the three opponent indexes
        // are distinct. For example, draws of 4, then 4 (rejected) and 1, then 7 give the names at
        // indexes 4, 1 and 7. Opponents get fresh names on every call.
        ArrayList<Integer> playerIndexes = new ArrayList<>();

        playerIndexes.add(getRandomNumberIfNotExist(playerIndexes));
        String player2Name = gameNames[playerIndexes.get(0)];
        playerIndexes.add(getRandomNumberIfNotExist(playerIndexes));
        String player3Name = gameNames[playerIndexes.get(1)];
        playerIndexes.add(getRandomNumberIfNotExist(playerIndexes));
        String player4Name = gameNames[playerIndexes.get(2)];
        prefs.setPlayer2Name(player2Name);
        prefs.setPlayer3Name(player3Name);
        prefs.setPlayer4Name(player4Name);
    }

    /**
     * Draws an index in 0..gameNames.length-1 and recurses for a new draw if that index is already
     * in randomList. gameNames must hold more entries than randomList, which means at least three
     * names for the three picks.
     */
    private int getRandomNumberIfNotExist(ArrayList<Integer> randomList) {
        Random random = new Random();
        int randomSelectedNumber = random.nextInt(gameNames.length);

        for (int i = 0; i < randomList.size(); i++) {
            if (randomSelectedNumber == randomList.get(i)) {
                return getRandomNumberIfNotExist(randomList);
            }
        }

        return randomSelectedNumber;
    }

    // Creating the menu when click to menu button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the splash_menu resource into the options menu; returning true makes it shown.
        inflater.inflate(R.menu.splash_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the contact item acts. It starts a feedback mail intent and shows a red toast if no
        // app can handle it. Every item, known or not, is reported as handled.
        if (item.getItemId() == R.id.splash_contact_us) {
            try {
                startActivity(GeneralHelper.getFeedbackMailIntent(getApplicationContext()));
            } catch (ActivityNotFoundException e) {
                GeneralHelper.showRedToast(getApplicationContext(), getResources().getString(R.string.mail_client_error));
            }
        }
        return true;
    }

    @SuppressLint("ResourceType")
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(final View v) {
        // Navigation ids first play the onclick animation and act only in onAnimationEnd, so the
        // screen changes after the animation finishes instead of cutting it off.
        final int id = v.getId();
        if (id == R.id.btnStart || id == R.id.btnHelp || id == R.id.btnSettings ||
                id == R.id.show_gameservices || id == R.id.imageButtonCloseHeader) {
            //Animation
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.onclick);
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (id == btnStart.getId()) {
                        Intent i = new Intent(OkeyBankoMenu.this, OkeyBankoGameScreen.class);
                        // The game screen receives prefs, including the random opponent names,
                        // under the prefsList extra.
                        i.putExtra("prefsList", prefs);
                        startActivity(i);
                    } else if (id == btnSettings.getId()) {
                        Intent i = new Intent(OkeyBankoMenu.this, OkeyBankoPreferences.class);
                        startActivity(i);
                    } else if (id == btnHelp.getId()) {
                        Intent i = new Intent(OkeyBankoMenu.this, OkeyBankoHelp.class);
                        startActivity(i);
                    } else if (id == R.id.show_gameservices) {
                        Intent intent = new Intent(OkeyBankoMenu.this, ShowGameServices.class);
                        startActivity(intent);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            v.startAnimation(shake);

        } else if (id == R.id.sign_in_button) {
            Log.i("OBSS_OKEYBANKO", "GoogleApiClient - connect");
            // start the asynchronous sign in flow
            mSignInClicked = true;
            // Saves the auto-login flag as true in the private HS_SHARED_PREF file, then starts
            // the asynchronous connect; the buttons swap later in onConnected.
            SharedPreferences signingAutoSH = getSharedPreferences("HS_SHARED_PREF", 0);
            final SharedPreferences.Editor editorSaveAutoSignIn = signingAutoSH.edit();
            editorSaveAutoSignIn.putBoolean("SH_AUTO_LOGIN_STATE", true);
            editorSaveAutoSignIn.apply();
            getApiClient().connect();
        } else if (id == R.id.sign_out_button) {
            // Clears the auto-login flag and marks an explicit sign-out for the base class.
            // signOut and disconnect run only for an existing connected client, and a
            // SecurityException from them is printed and ignored. The buttons swap back in every
            // case.
            SharedPreferences signingAutoSH = getSharedPreferences("HS_SHARED_PREF", 0);
            final SharedPreferences.Editor editorSaveNoAutoSignOut = signingAutoSH.edit();
            editorSaveNoAutoSignOut.putBoolean("SH_AUTO_LOGIN_STATE", false);
            editorSaveNoAutoSignOut.apply();
            // sign out.
            mSignInClicked = false;
            mExplicitSignOut = true;
            if (getApiClient() != null && getApiClient().isConnected()) {
                Log.i("OBSS_OKEYBANKO", "GoogleApiClient - signOut & disconnect");
                try {
                    Games.signOut(getApiClient());
                    getApiClient().disconnect();
                } catch (SecurityException ex) {
                    ex.printStackTrace();
                }
            }
            // show sign_in button, hide the sign_out button
            sign_in_button.setVisibility(View.VISIBLE);
            sign_out_button.setVisibility(View.GONE);
        } else if (id == R.id.imageViewMenu) {
            // Tapping the menu image replays a flip-in animation on it.
            YoYo.with(Techniques.FlipInX).playOn(imageViewMenu);
        }

    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Runs the base-class connection handling first, then shows the sign-out button in place
        // of sign-in.
        super.onConnected(connectionHint);
        sign_in_button.setVisibility(View.GONE);
        sign_out_button.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        // Pauses the banner before the superclass pause; onResume and onDestroy resume and destroy
        // it to match.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // After the superclass resume, a client that exists but is not connected gets the sign-in
        // button back, undoing any earlier swap.
        mAdView.resume();
        super.onResume();
        // show the sign-in button when the client is not connected
        if (getApiClient() != null && !getApiClient().isConnected()) {
            sign_in_button.setVisibility(View.VISIBLE);
            sign_out_button.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
         /*load preferences..*/
        onResumeOkeyDroid();
    }

    // destroy activity
    @Override
    protected void onDestroy() {
        //ad part
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void redirectStore(String updateUrl) {
        // ACTION_VIEW on the update URL in a new task lets the store or a browser open it.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // Confirming opens the store through redirectStore; declining finishes this activity and
        // closes the menu.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.force_update_title)
                .setMessage(R.string.force_update_message)
                .setPositiveButton(R.string.force_update_ok_button,
                        (dialog1, which) -> redirectStore(updateUrl))
                .setNegativeButton(R.string.force_update_cancel_button,
                        (dialog12, which) -> finish()).create();
        dialog.show();
    }
}
