package tr.com.privelia.mobile.android.okeybanko;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

/**
 * Base for screens that keep a Play Games connection; the client's lifetime follows the activity,
 * connecting in onStart and disconnecting on resume when the stored preference is off.
 */
public class BaseActivity extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;
    private SharedPreferences sharedPreferences;
    /**
     * Refreshed from preferences in onCreate and again in every onResume, so a change made on
     * another screen takes effect on return.
     */
    public boolean autoLoginState;             //Kullanicinin GooglePlay oyun servislerine giris tercihini tutacaktir. Default-deger true

    // Kullanicinin GooglePlay oyun servislerine girisini kontrol edebulmesi icin kullanacagimiz SharedPreference arguman anahtari
    public static final String SH_AUTO_LOGIN_STATE = "SH_AUTO_LOGIN_STATE";

    // Achievement ve Leadearboard sayfalarına yönlendirme isteklerini yöneteceğiz. Activity düzeyinde oluşturuldular.
    public final int REQUEST_ACHIEVEMENTS = 9500;
    public final int REQUEST_LEADERBOARD = 9501;

    // GooglePlayGames degiskenlerimiz:
    public final int RC_SIGN_IN = 9001;
    /**
     * These flags keep sign-in from looping: only one resolution runs at a time, and auto sign-in
     * is tried once per instance.
     */
    public boolean mResolvingConnectionFailure = false;
    public boolean mAutoStartSignInFlow = true;
    public boolean mSignInClicked = false;
    public boolean mExplicitSignOut = false;
    public boolean mInSignInFlow = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before connectGoogleApiClient and onStart, which read autoLoginState and
        // sharedPreferences.
        getSharedPref();

        connectGoogleApiClient();
    }

    /**********************************************************************************************
     *  - GooglePlay servisine baglanti tercihini okuruz:
     *********************************************************************************************/
    private void getSharedPref() {
        // SharedPreference nesnemiz, bu activity için kapsamlı olarak oluşturuluyor
        sharedPreferences = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);

        // GooglePlay oyun servisine olan baglanti isteginin durumunu alalim:
        autoLoginState = sharedPreferences.getBoolean(SH_AUTO_LOGIN_STATE, true);
    }

    /**
     * If the Play services classes are missing, the error is only printed and mGoogleApiClient
     * stays null; later connect or disconnect calls would then throw, while isSignedIn checks for
     * null.
     */
    private void connectGoogleApiClient() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("OBSS_OKEYBANKO", "onStart");

        // Sign in islemlerini uygula
        if (!(mInSignInFlow || mExplicitSignOut)) {
            Log.i("OBSS_OKEYBANKO", "onStart - GoogleApiClient - connect");
            // Connect the GooglePlayGames if the shared preferences stated connection state is true.
            if (autoLoginState) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Eger onResume anina kadar kullanici tercihini servise baglanmayacak olacak sekilde degistirmisse o zaman
        // logout islemi uygulanir.
        autoLoginState = sharedPreferences.getBoolean(SH_AUTO_LOGIN_STATE, true);
        // Setting mExplicitSignOut here means onStart will not reconnect for the rest of this
        // instance, even if the preference is later turned back on.
        if (!autoLoginState) {
            mGoogleApiClient.disconnect();
            mSignInClicked = false;
            mExplicitSignOut = true;
        }
    }

    /************************************************************************************************
     *  - GooglePlay servisine baglanti hatasini cozmeye calisiriz:
     ***********************************************************************************************/
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("OBSS_OKEYBANKO", "onConnectionFailed");
        // Already resolving connection failure, do nothing
        if (mResolvingConnectionFailure) {
            return;
        }
        // if the sign-in button was clicked or if auto sign-in is enabled,
        // launch the sign-in flow
        if (mSignInClicked || mAutoStartSignInFlow) {
            // Both triggers are cleared before resolving, so a repeated failure after a cancelled
            // dialog does not relaunch sign-in by itself.
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // Attempt to resolve the connection failure using BaseGameUtils.
            // The Util will start the appropriate dialog.
            if (!isFinishing()
                    && !BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult,
                    RC_SIGN_IN, R.string.signin_other_error)) {
                // Eger basarisiz olursa
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("OBSS_OKEYBANKO", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i("OBSS_OKEYBANKO", "onConnectionSuspended");
        // Baglanti askiya alinirsa yeniden baglan.
        mGoogleApiClient.connect();
    }

    /**********************************************************************************************
     *  - Sign-In islemi tamamlandıktan sonra gelen cevabı yönetmek icin onActivityResult'u override ederiz.
     *     - Hata varsa gösteririz. Hata Requestcode ile uyumlu tutulur.
     *********************************************************************************************/
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Log.i("OBSS_OKEYBANKO", "onActivityResult");
        // Result of the resolution started in onConnectionFailed with RC_SIGN_IN.
        if (requestCode == RC_SIGN_IN) {

            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (responseCode == Activity.RESULT_OK) {
                Log.i("OBSS_OKEYBANKO", "onActivityResult - GoogleApiClient - connect");
                mGoogleApiClient.connect();
            } else {
                BaseGameUtils.showActivityResultError(this, requestCode, responseCode, R.string.signin_failure);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                // A cancelled or failed sign-in turns off auto login, so later screens do not show
                // the prompt again on every start. commit writes synchronously, unlike apply
                // below.
                sharedPreferencesEditor.putBoolean(SH_AUTO_LOGIN_STATE, false);
                sharedPreferencesEditor.commit();
            }
        }

        // Cikis yapma istegini karsila ve hazirla
        else if ((requestCode == REQUEST_ACHIEVEMENTS || requestCode == REQUEST_LEADERBOARD) &&
                responseCode == 10001) {
            mGoogleApiClient.disconnect();
            autoLoginState = false;
            SharedPreferences sharedPreferences = getSharedPreferences("HS_SHARED_PREF", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(SH_AUTO_LOGIN_STATE, false);
            editor.apply();
            mSignInClicked = false;
            mExplicitSignOut = true;
        } // Logout for Google
        else if (responseCode == 10001) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * The super call is left out on purpose, so no view or fragment state is saved and the
     * activity rebuilds from scratch after being recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Super clasdaki metod kaydı engelliyoruz. Uygulama cökertmesin.
    }

    /**
     * False when the client could not be built, as well as when it is simply not connected.
     */
    public boolean isSignedIn() {
        return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

}
