/*
 * Extends FirebaseMessagingService with no overrides, so the library's default message handling
 * applies unchanged.
 */
package tr.com.privelia.mobile.android.okeybanko.util;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FireBaseCloudMessagingUtil extends FirebaseMessagingService {
}
