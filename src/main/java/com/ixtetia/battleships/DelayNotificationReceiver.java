/*
 * Posts a status-bar notification built from the intent extras, unless this app's package already
 * owns the top task. Tapping the notification opens Battleships.
 */
package com.ixtetia.battleships;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

public class DelayNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long when = System.currentTimeMillis();
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to show, so the broadcast is dropped.
        if (bundle == null)
            return;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        // Only the single top task is checked: if its top activity's package equals the
        // "package_name" extra, the game is in front and no notification is posted.
        if (runningTasks.size() > 0 &&
                runningTasks.get(0).topActivity.getPackageName().equals(bundle.getCharSequence("package_name"))) {
            Log.e("testerr:", "app is running!");
            return;
        }

        // notification builder
        int id = Integer.parseInt(bundle.getCharSequence("id").toString());
        // Every extra is read as a CharSequence. "id" and "icon" must hold decimal integers, for
        // example "3" gives 3; otherwise parseInt throws.
        int icon = Integer.parseInt(bundle.getCharSequence("icon").toString());
        String app_name = bundle.getCharSequence("app_name").toString();
        String msg = bundle.getCharSequence("msg").toString();
        Notification baseNF = new Notification(icon, app_name, when);
        baseNF.icon = icon;
        baseNF.tickerText = msg;
        baseNF.defaults |= Notification.DEFAULT_SOUND;
        baseNF.defaults |= Notification.DEFAULT_LIGHTS;
        baseNF.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent openintent = new Intent(context, Battleships.class);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same
        // target.
        PendingIntent pi = PendingIntent.getActivity(context, 0, openintent, PendingIntent.FLAG_CANCEL_CURRENT);
        baseNF.setLatestEventInfo(context, app_name, msg, pi);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        nm.notify(id, baseNF);
    }
}
