/*
 * Sends the reminder broadcast to DelayNotificationReceiver and checks what it posts, using
 * Robolectric's shadow of the notification manager. sendReminder builds an explicit intent, with
 * or without the five string extras, and idles the main looper so the broadcast is delivered
 * before any check runs. The second test also plants a running task that shows Battleships as the
 * top activity.
 */
package com.ixtetia.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The reminder broadcast that the manifest routes to DelayNotificationReceiver. */
@RunWith(RobolectricTestRunner.class)
public class DelayNotificationReceiverTest {
    private Battleships activity;
    private NotificationManager notifications;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(Battleships.class);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void sendReminder(boolean withExtras) {
        Intent intent = new Intent(activity, DelayNotificationReceiver.class);
        if (withExtras) {
            // The cast makes putExtra pick its CharSequence overload instead of the String one.
            // The id "7" is the notification id that the tests look up.
            intent.putExtra("id", (CharSequence) "7");
            // The icon is sent as the decimal text of a platform drawable's resource id.
            intent.putExtra("icon", (CharSequence) String.valueOf(android.R.drawable.star_on));
            intent.putExtra("app_name", (CharSequence) "Battleships");
            intent.putExtra("msg", (CharSequence) "Your fleet is ready");
            intent.putExtra("package_name", (CharSequence) "com.ixtetia.battleships");
        }
        activity.sendBroadcast(intent);
        // sendBroadcast only queues the delivery, and idling the main looper runs onReceive before
        // the caller inspects notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderPostsNotificationThatOpensTheGame() {
        sendReminder(true);

        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("Battleships", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your fleet is ready", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the intent wrapped in the PendingIntent. Its component must be
        // Battleships, so tapping the notification opens the game.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Battleships.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void noReminderWhenTheGameIsOnTopOrWithoutExtras() {
        sendReminder(false);
        // An intent without the extras posts nothing, so the count stays at 0.
        assertEquals(0, shadowOf(notifications).size());

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, Battleships.class);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Battleships now reports as the top activity of the running task. Even a reminder with
        // every extra must then post nothing under id 7.
        shadowOf(am).setTasks(Collections.singletonList(top));
        sendReminder(true);
        assertNull(shadowOf(notifications).getNotification(7));
    }
}
