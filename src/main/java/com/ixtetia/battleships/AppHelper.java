/*
 * Static helpers that read this app's package name, version, label and manifest meta-data, copy
 * text to the clipboard and end the process. All of them go through the shared activity field, so
 * init must run once with a live Activity before any other call.
 */
package com.ixtetia.battleships;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppHelper {
    /**
     * Read by every method below and stays null until init is called.
     */
    public static Activity activity = null;
    public static void init(Activity context) {
        activity = context;
    }

    public static String getPackageName() {
        return activity.getPackageName();
    }

    //版本名
    public static String getPackageVersion() {
        // Falls back to the four-letter text "null", not a null reference, when the package lookup
        // fails.
        String version = "null";
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //应用名字
    public static String getApplicationName() {
        CharSequence applicationName = "";
        try {
            PackageManager packageManager = activity.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            applicationName = packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) { }
        // Returns "" when the lookup throws, because the exception is swallowed.
        return (String) applicationName;
    }

    //退出App
    public static void exit()
    {
        // finish closes the activity first, then System.exit(0) ends the whole process, so nothing
        // after this call runs.
        activity.finish();
        System.exit(0);
    }


    public static String getChannel() {
        String channel = "";
        try {
            // GET_META_DATA is needed for info.metaData to be filled. Bundle.getString gives null
            // when the key is absent, and the result is "" only when the lookup throws.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("JOINT_SDK_CNMAIN");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getSubChannel() {
        String channel = "";
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Same lookup as getChannel but for the sub-channel key; ReyunHelper.init passes this
            // value to its SDK.
            channel = info.metaData.getString("JOINT_SDK_CNSUB");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static void copyText(String text) {//无法直接访问，要放到UI线程
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Leading and trailing whitespace is removed before the text reaches the
                // clipboard.
                clipboardManager.setText(text.trim());
            }
        };
        activity.runOnUiThread(runnable);
    }
}
