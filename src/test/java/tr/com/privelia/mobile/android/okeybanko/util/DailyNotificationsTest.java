package tr.com.privelia.mobile.android.okeybanko.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoSplash;
import tr.com.privelia.mobile.android.okeybanko.R;

/** Job 21: the daily reminder alarm's broadcast posts its text; a tap opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationsTest {

    @Test
    public void scheduledReminderPostsItsTextAndOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] texts = app.getResources().getStringArray(R.array.notification_list);
        String[] scheduled = {"first", "second", "third", "fourth"};
        for (int i = 0; i < scheduled.length; i++) {
            new DailyNotifications().onReceive(app,
                    new Intent(app, DailyNotifications.class).putExtra("notif_id", scheduled[i]));
            assertEquals(1, shadowOf(manager).size());
            Notification n = shadowOf(manager).getNotification(0);
            assertEquals(texts[i], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(R.drawable.ic_stat_h, n.getSmallIcon().getResId());
            assertTrue(shadowOf(n.contentIntent).isActivityIntent());
            assertEquals(OkeyBankoSplash.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void broadcastWithoutTheIdPostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        new DailyNotifications().onReceive(app, new Intent(app, DailyNotifications.class));
        new DailyNotifications().onReceive(app, new Intent(app, DailyNotifications.class).putExtra("other", "first"));
        assertEquals(0, shadowOf(manager).size());
    }
}
