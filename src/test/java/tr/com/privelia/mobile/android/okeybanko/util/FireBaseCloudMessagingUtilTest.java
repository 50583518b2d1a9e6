/*
 * Asks the package manager which services in the app's own package handle the Firebase
 * MESSAGING_EVENT action, then requires exactly one match, FireBaseCloudMessagingUtil, and
 * requires that Robolectric can build and create it.
 */
package tr.com.privelia.mobile.android.okeybanko.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The manifest names the push service, and the system can create it. */
@RunWith(RobolectricTestRunner.class)
public class FireBaseCloudMessagingUtilTest {

    @Test
    public void messagingServiceIsDeclaredAndCreates() {
        Context app = RuntimeEnvironment.getApplication();
        // Flags 0 returns the matches without extra metadata, and the explicit package keeps
        // services of other installed apps out of the result.
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, found.size());
        assertEquals(FireBaseCloudMessagingUtil.class.getName(), found.get(0).serviceInfo.name);
        // create() runs onCreate, so a service whose constructor or onCreate throws fails here.
        assertNotNull(Robolectric.buildService(FireBaseCloudMessagingUtil.class).create().get());
    }
}
