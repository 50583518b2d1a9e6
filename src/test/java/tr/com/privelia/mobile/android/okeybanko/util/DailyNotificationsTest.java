/*
 * Drives the DailyNotifications broadcast receiver directly under Robolectric, then reads the
 * NotificationManager and AlarmManager shadows. Each onReceive call gets a fresh receiver and an
 * explicit Intent with a notif_id extra, and the posted text is matched to the same index of the
 * notification_list string array. The alarm test instead assigns the static
 * notificationUtilsInstance, built with the application, calls setupAllNotifications on it, and
 * searches the scheduled alarms for the one whose PendingIntent carries the third id.
 */
package tr.com.privelia.mobile.android.okeybanko.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoSplash;
import tr.com.privelia.mobile.android.okeybanko.R;

/** The daily reminder alarm's broadcast posts its text; a tap opens the splash. */
@RunWith(RobolectricTestRunner.class)
public class DailyNotificationsTest {

    @Test
    public void scheduledReminderPostsItsTextAndOpensTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] texts = app.getResources().getStringArray(R.array.notification_list);
        // The first four are scheduled; the others are posted the same way.
        String[] scheduled = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "ninth", "tenth"};
        // Index i of scheduled is paired with texts[i], so the string array needs at least ten
        // entries or texts[i] throws.
        for (int i = 0; i < scheduled.length; i++) {
            new DailyNotifications().onReceive(app,
                    new Intent(app, DailyNotifications.class).putExtra("notif_id", scheduled[i]));
            // Asserting one on every pass means a later reminder must leave a single active
            // notification rather than add another beside the earlier one.
            assertEquals(1, shadowOf(manager).size());
            Notification n = shadowOf(manager).getNotification(0);
            assertEquals(texts[i], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(R.drawable.ic_stat_h, n.getSmallIcon().getResId());
            // The content intent must be an activity PendingIntent, and its saved Intent then has
            // to name the splash class.
            assertTrue(shadowOf(n.contentIntent).isActivityIntent());
            assertEquals(OkeyBankoSplash.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void broadcastWithoutTheIdPostsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One intent has no extras at all and the other has a valid-looking value under a
        // different key; neither may post anything.
        new DailyNotifications().onReceive(app, new Intent(app, DailyNotifications.class));
        new DailyNotifications().onReceive(app, new Intent(app, DailyNotifications.class).putExtra("other", "first"));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void theThirdReminderIsSetOnlyWhenThreeDaysOnIsAWeekend() {
        Application app = RuntimeEnvironment.getApplication();
        DailyNotifications.notificationUtilsInstance = new DailyNotifications(app);
        DailyNotifications.notificationUtilsInstance.setupAllNotifications();
        // Calendar reads the machine's clock, which Robolectric does not move: run on a Wednesday
        // or a Thursday, this sees the alarm set; on other days, that none is.
        Calendar sixPm = Calendar.getInstance();
        sixPm.set(Calendar.HOUR_OF_DAY, 18);
        sixPm.set(Calendar.MINUTE, 0);
        sixPm.set(Calendar.SECOND, 0);
        Calendar threeOn = Calendar.getInstance();
        // Adds exactly three days of milliseconds to today's 18:00: run on a Wednesday this lands
        // on Saturday, and run on a Thursday it lands on Sunday.
        threeOn.setTimeInMillis(sixPm.getTimeInMillis() + Duration.ofDays(3).toMillis());
        int day = threeOn.get(Calendar.DAY_OF_WEEK);
        // Stays -1 when no scheduled alarm's intent carries the third id; if several do, the last
        // one scanned wins.
        long third = -1;
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if ("third".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("notif_id"))) {
                third = alarm.triggerAtTime;
            }
        }
        // Example: run on a Wednesday, threeOn is a Saturday, so the third alarm must fire on the
        // next Tuesday at 18:00, within one second.
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            // Six days on at 18:00; the milliseconds are those of the moment it was set.
            assertTrue(Math.abs(sixPm.getTimeInMillis() + Duration.ofDays(6).toMillis() - third) < 1000);
        } else {
            // On every other day, no scheduled alarm may carry the third id.
            assertEquals(-1, third);
        }
    }
}
