/*
 * Launching OkeyBankoSplash through setup, as the system would, the test checks the intro view, an
 * app_open analytics event in the log, the "Default" notification channel and the reminder alarms,
 * each aimed at DailyNotifications. It then waits for the splash to start the menu and finish.
 * menuIntent is static and package-visible so the menu tests can start the menu the same way.
 */
package tr.com.privelia.mobile.android.okeybanko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import tr.com.privelia.mobile.android.okeybanko.util.DailyNotifications;

/**
 * The launcher as the system starts it: layout, app-open event, reminders, then the menu after
 * the splash delay.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeyBankoSplashTest {

    @Test
    public void splashShowsThenOpensMenu() throws Exception {
        OkeyBankoSplash splash = Robolectric.buildActivity(OkeyBankoSplash.class).setup().get();

        assertNotNull(splash.findViewById(R.id.intro));
        // ShadowLog captures android.util.Log output, so the event is found among the lines logged
        // under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.contains("app_open")));
        assertNotNull(splash.getSystemService(NotificationManager.class).getNotificationChannel("Default"));
        List<ScheduledAlarm> alarms = shadowOf(splash.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertTrue(alarms.size() >= 3);
        for (ScheduledAlarm alarm : alarms) {
            assertEquals(DailyNotifications.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }

        Intent next = menuIntent(splash);
        assertEquals(OkeyBankoMenu.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself once it has started the menu.
        assertTrue(splash.isFinishing());
        System.out.println("Splash opened " + OkeyBankoMenu.class.getSimpleName());
    }

    /** Waits out the splash delay and returns the intent it starts. */
    static Intent menuIntent(OkeyBankoSplash splash) throws InterruptedException {
        Intent next = null;
        // Waits in real time, 100 ms of sleep per try for up to 100 tries, about 10 seconds, and
        // runs the main looper after each sleep. It stops at the first started activity.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Still null after every try means the splash never opened the menu.
        assertNotNull("menu not opened", next);
        return next;
    }
}
