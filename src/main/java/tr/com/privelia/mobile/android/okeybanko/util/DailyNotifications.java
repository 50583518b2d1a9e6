/*
 * Schedules one-shot alarms through AlarmManager that later broadcast back to this same receiver
 * class, which then posts a notification that opens the splash activity. A context-bound instance
 * does the scheduling: each setup method builds an Intent aimed at this class with an identifier
 * extra, wraps it in a broadcast PendingIntent with its own request code, and sets an RTC alarm at
 * a fixed hour plus a day offset. When an alarm fires, the receiver the system creates through the
 * no-argument constructor runs onReceive, which maps the identifier to an entry of the
 * notification_list string array. setupAllNotifications creates the channel before scheduling
 * because Android 8 and later need it.
 */
package tr.com.privelia.mobile.android.okeybanko.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;

import tr.com.privelia.mobile.android.okeybanko.OkeyBankoSplash;
import tr.com.privelia.mobile.android.okeybanko.R;

public class DailyNotifications extends BroadcastReceiver {

    /**
     * No-argument constructor the system uses to instantiate the receiver when a broadcast
     * arrives; it leaves context, alarmManager and the string array unset, which is why onReceive
     * works only from its own Context parameter.
     */
    public DailyNotifications() {
    }

    /**
     * Static instance that setupAllNotifications calls into; it must be assigned a context-bound
     * DailyNotifications before that call, or the call throws NullPointerException.
     */
    public static DailyNotifications notificationUtilsInstance;
    private Context context;
    /**
     * Notification texts from R.array.notification_list; onReceive indexes it 0 to 9 for first to
     * tenth, so the array needs at least ten entries for the tenth case to post without an
     * ArrayIndexOutOfBoundsException.
     */
    private String[] notificationsStringsArray;
    private AlarmManager alarmManager;
    /**
     * Channel ID shared by the channel made in createNotificationChannel and by every builder; on
     * Android 8 and later a notification whose channel was never created is not shown.
     */
    private final String CHANNEL_ID = "Default";
    /**
     * Extra key that carries the identifier name from the scheduled Intent to onReceive.
     */
    private final String NOTIFICATION_ID = "notif_id";
    /**
     * Every notify call uses this ID, 0, so each new notification replaces any earlier one still
     * shown rather than stacking beside it.
     */
    private int testNotificationID = 0;
    /**
     * Constant names double as the extra values: toString on an enum constant returns its name,
     * e.g. first gives "first", which the switch in onReceive matches literally, so renaming a
     * constant breaks that match.
     */
    private enum NOTIFICATION_IDENTIFIERS {
        first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, test
    }
    NotificationCompat.Builder builder;

    /**
     * Context-bound constructor used for scheduling: it keeps the context and looks up the
     * AlarmManager and notification texts that the setup methods rely on.
     */
    public DailyNotifications(Context context) {

        this.context = context;

        // Prepared with the same channel and icon as the notifications built in onReceive.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_h)
                .setContentTitle("Hello, OhHell")
                .setContentText("Test Notification.")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        this.notificationsStringsArray = context.getResources().getStringArray(R.array.notification_list);

    }

    /**
     * Must run before any notification is posted on Android 8 and later, since every builder
     * refers to CHANNEL_ID.
     */
    public void createNotificationChannel() {
        // Notification channels exist only from API 26; on older versions notifications post
        // without one, so nothing is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT; //Set the importance level
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Registering an ID that already exists does not create a second channel, so this can
            // run on every setup pass.
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Schedules a single alarm for today at 10:14:00 with request code 0 and identifier test,
     * which onReceive turns into the fixed test text.
     */
    public void setupTestNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        // The identifier travels as the extra under NOTIFICATION_ID; onReceive reads it back to
        // choose the text.
        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.test.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // getBroadcast makes the alarm deliver the Intent to this receiver class rather than start
        // an activity.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // The Calendar starts at the current time and only hour, minute and second are replaced,
        // so the date stays today and the millisecond field keeps its current value; if 10:14 has
        // already passed, AlarmManager delivers an alarm set in the past right away.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 14);
        calendar.set(Calendar.SECOND, 0);

        // RTC alarms use wall-clock time and do not wake the device; a sleeping device gets the
        // broadcast when it next wakes.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);

    }

    /**
     * Schedules the first identifier two days after today at 11:00, e.g. called on a Monday it
     * fires Wednesday at 11:00.
     */
    private void setupFirstNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.first.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request codes 0 to 10 keep the PendingIntents apart: Intents to the same class that
        // differ only in extras count as equal, so a shared code would let FLAG_UPDATE_CURRENT
        // overwrite the extra and each set call replace the previous alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 11);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // The offset is int arithmetic: 24*60*60*1000 is 86,400,000 ms per day, times 2 gives
        // 172,800,000, then it is added to the long time. The largest multiplier in this class,
        // 18, gives 1,555,200,000, under the int maximum 2,147,483,647; a multiplier of 25 or more
        // would overflow before the addition.
        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 2), pendingIntent);

    }

    /**
     * Second identifier: 12:00 four days after today, request code 2.
     */
    private void setupSecondNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.second.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 4), pendingIntent);

    }

    /**
     * Third identifier at 18:00 with request code 3; unlike the others it may set no alarm at all,
     * depending on the weekday check below.
     */
    private void setupThirdNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.third.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 3, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Set only when the day three days ahead falls on a weekend.
        Calendar day = Calendar.getInstance();
        // Same int day arithmetic as elsewhere: three days is 259,200,000 ms after today's 18:00.
        day.setTimeInMillis(calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 3));
        // Example: run on a Wednesday, three days ahead is Saturday, so the alarm goes six days
        // ahead, the next Tuesday at 18:00; run on a Monday, three days ahead is Thursday and
        // nothing is scheduled.
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            // Six days is 518,400,000 ms, counted from today's 18:00 rather than from the day that
            // was checked.
            alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 6), pendingIntent);
        }

    }

    /**
     * Fourth identifier: 21:00 nine days after today, the latest of the four alarms that
     * setupAllNotifications schedules.
     */
    private void setupForuthNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.fourth.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 4, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 9), pendingIntent);

    }

    /**
     * The fifth to tenth methods follow the same pattern at 12:00 with offsets of 8, 10, 12, 14,
     * 16 and 18 days and request codes 5 to 10.
     */
    private void setupFifthNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.fifth.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 5, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 8), pendingIntent);

    }

    private void setupSixthNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.sixth.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 10), pendingIntent);

    }

    private void setupSeventhNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.seventh.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 7, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 12), pendingIntent);

    }

    private void setupEightNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.eighth.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 14), pendingIntent);

    }

    private void setupNinthNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.ninth.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 9, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 16), pendingIntent);

    }

    private void setupTenthNotification() {

        Intent notifIntent = new Intent(context, DailyNotifications.class);

        notifIntent.putExtra(NOTIFICATION_ID, NOTIFICATION_IDENTIFIERS.tenth.toString());

        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        alarmManager.set(AlarmManager.RTC, calendar.getTimeInMillis() + (24 * 60 * 60 * 1000 * 18), pendingIntent);

    }

    /**
     * Creates the channel first so the notifications can appear on Android 8 and later, then
     * schedules the first four identifiers. It works on the static notificationUtilsInstance
     * rather than on this, and each pass replaces earlier alarms for request codes it sets again.
     */
    public void setupAllNotifications() {

        notificationUtilsInstance.createNotificationChannel();

        notificationUtilsInstance.setupFirstNotification();
        notificationUtilsInstance.setupSecondNotification();
        notificationUtilsInstance.setupThirdNotification();
        notificationUtilsInstance.setupForuthNotification();

    }

    /**
     * Runs on each alarm broadcast. It reloads the string array from the given context because the
     * system-created instance has no stored context, and builds an Intent for OkeyBankoSplash to
     * open when the notification is tapped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        this.notificationsStringsArray = context.getResources().getStringArray(R.array.notification_list);

        Intent intent1 = new Intent(context, OkeyBankoSplash.class);

        // Broadcasts without extras or without the identifier key are ignored, as are identifiers
        // that match no case.
        if (intent.getExtras() != null) {

            String code;

            //noinspection ConstantConditions
            if ((code = intent.getExtras().getString(NOTIFICATION_ID)) != null) {

                // Each case builds the same notification except for its text: index 0 for first up
                // to 9 for tenth, or a fixed string for test.
                switch (code) {
                    case "first":
                        // Every case uses request code 0 with FLAG_UPDATE_CURRENT, so they share
                        // one PendingIntent to the splash activity rather than creating one per
                        // notification.
                        PendingIntent operateResultFirstNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification firstNotif;

                        // setAutoCancel removes the notification when it is tapped; no content
                        // title is set, only the content text.
                        NotificationCompat.Builder builderFirstNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[0])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultFirstNotif)
                                .setAutoCancel(true);

                        firstNotif = builderFirstNotif.build(); //Reference to the notification

                        // On Android 13 and later the notification only appears if the app holds
                        // the POST_NOTIFICATIONS permission.
                        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);

                        // ID 0 means this replaces any notification still shown from an earlier
                        // alarm.
                        notificationManagerCompat.notify(testNotificationID, firstNotif);

                        break;
                    // The second to tenth cases repeat the first with the next array index; they
                    // are separate copies, so a change to one case does not reach the others.
                    case "second":
                        PendingIntent operateResultSecondNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification secondNotif;

                        NotificationCompat.Builder builderSecondNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[1])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultSecondNotif)
                                .setAutoCancel(true);

                        secondNotif = builderSecondNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat2 = NotificationManagerCompat.from(context);

                        notificationManagerCompat2.notify(testNotificationID, secondNotif);
                        break;
                    case "third":
                        PendingIntent operateResultThirdNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification thirdNotif;

                        NotificationCompat.Builder builderThirdNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[2])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultThirdNotif)
                                .setAutoCancel(true);

                        thirdNotif = builderThirdNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat3 = NotificationManagerCompat.from(context);

                        notificationManagerCompat3.notify(testNotificationID, thirdNotif);
                        break;
                    case "fourth":
                        PendingIntent operateResultForuthNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification fourthNotif;

                        NotificationCompat.Builder builderFourthNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[3])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultForuthNotif)
                                .setAutoCancel(true);

                        fourthNotif = builderFourthNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat4 = NotificationManagerCompat.from(context);

                        notificationManagerCompat4.notify(testNotificationID, fourthNotif);
                        break;
                    case "fifth":
                        PendingIntent operateResultFifthNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification fifthNotif;

                        NotificationCompat.Builder builderFifthNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[4])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultFifthNotif)
                                .setAutoCancel(true);

                        fifthNotif = builderFifthNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat5 = NotificationManagerCompat.from(context);

                        notificationManagerCompat5.notify(testNotificationID, fifthNotif);
                        break;
                    case "sixth":
                        PendingIntent operateResultSixthNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification sixthNotif;

                        NotificationCompat.Builder builderSixthNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[5])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultSixthNotif)
                                .setAutoCancel(true);

                        sixthNotif = builderSixthNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat6 = NotificationManagerCompat.from(context);

                        notificationManagerCompat6.notify(testNotificationID, sixthNotif);
                        break;
                    case "seventh":
                        PendingIntent operateResultSeventhNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification seventhNotif;

                        NotificationCompat.Builder builderSeventhNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[6])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultSeventhNotif)
                                .setAutoCancel(true);

                        seventhNotif = builderSeventhNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat7 = NotificationManagerCompat.from(context);

                        notificationManagerCompat7.notify(testNotificationID, seventhNotif);
                        break;
                    case "eighth":
                        PendingIntent operateResultEightNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification eightNotif;

                        NotificationCompat.Builder builderEightNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[7])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultEightNotif)
                                .setAutoCancel(true);

                        eightNotif = builderEightNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat8 = NotificationManagerCompat.from(context);

                        notificationManagerCompat8.notify(testNotificationID, eightNotif);
                        break;
                    case "ninth":
                        PendingIntent operateResultNinthNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification ninthNotif;

                        NotificationCompat.Builder builderNinthNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[8])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultNinthNotif)
                                .setAutoCancel(true);

                        ninthNotif = builderNinthNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat9 = NotificationManagerCompat.from(context);

                        notificationManagerCompat9.notify(testNotificationID, ninthNotif);
                        break;
                    // Tenth reads index 9, the highest entry this switch touches.
                    case "tenth":
                        PendingIntent operateResultTenthNotif = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification tenthNotif;

                        NotificationCompat.Builder builderTenthNotif = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText(notificationsStringsArray[9])
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultTenthNotif)
                                .setAutoCancel(true);

                        tenthNotif = builderTenthNotif.build(); //Reference to the notification

                        NotificationManagerCompat notificationManagerCompat10 = NotificationManagerCompat.from(context);

                        notificationManagerCompat10.notify(testNotificationID, tenthNotif);
                        break;
                    // Posted with the same ID 0, so a test notification also replaces any daily
                    // one still visible.
                    case "test":
                        PendingIntent operateResultTest = PendingIntent.getActivity(context, 0,
                                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                        Notification testNotif;

                        NotificationCompat.Builder testNotifBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                .setSmallIcon(R.drawable.ic_stat_h)
                                .setContentText("This is a test notification!")
                                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                                .setContentIntent(operateResultTest)
                                .setAutoCancel(true);

                        testNotif = testNotifBuilder.build();

                        NotificationManagerCompat notificationManagerTest = NotificationManagerCompat.from(context);

                        notificationManagerTest.notify(testNotificationID, testNotif);
                        break;
                }
            }
        }
    }
}
