package tr.com.privelia.mobile.android.okeybanko;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads the force-update keys the splash puts in remote config and tells the listener when the
 * installed version must be replaced.
 */
public class ForceUpdateChecker {

    private static final String KEY_UPDATE_REQUIRED = "android_force_update";
    private static final String KEY_CURRENT_VERSION = "android_force_update_current_version";
    private static final String KEY_UPDATE_URL = "android_force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    /**
     * Calls the listener with the store URL when an update is forced and the installed versionName
     * differs from the current version; does nothing otherwise.
     */
    public static void check(Context context, OnUpdateNeededListener listener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        if (!remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            return;
        }
        String currentVersion = remoteConfig.getString(KEY_CURRENT_VERSION);
        String appVersion = "";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ForceUpdateChecker", "version not found", e);
        }
        if (!currentVersion.equals(appVersion)) {
            listener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
        }
    }
}
