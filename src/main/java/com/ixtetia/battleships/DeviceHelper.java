/*
 * Static queries for device make and model, a device identifier, and free and total space on
 * internal and external storage in mebibytes. The context field is set by init and used only by
 * getDeviceId, so init must come before that call. The storage methods read Environment and StatFs
 * directly.
 */
package com.ixtetia.battleships;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.UUID;

/**
 * 主要用于获取手机/系统等信息
 */
public class DeviceHelper {
    private static Context activity;

    public static void init(Context context) {
        activity = context;
    }
    //读取各种构建信息，目前返回空字符串
    public static String buildInfo(){
        String info = "";
        String BOARD = Build.BOARD;
        String CPU_ABI = Build.CPU_ABI;
        String CPU_ABI2 = Build.CPU_ABI2;
        String MANUFACTURER = Build.MANUFACTURER;
        String MODEL = Build.MODEL;
        String SERIAL = Build.SERIAL;
        return info;
    }

    //取手机厂商，即品牌
    public static String getManufacturer() {
        return Build.MANUFACTURER;

    }

    //取手机型号
    public static String getModel() {
        return Build.MODEL;
    }

    //获取用户设备机型
    public static String getDeviceType() {
        // Joins make and model with an underscore, for example "Maker" and "M1" give "Maker_M1".
        return getManufacturer() + "_" + getModel();
    }

    //在获取设备ID之前请在调用activity添加<uses-permission android:name="android.permission.READ_PHONE_STATE"/>
    //获取用户设备id
    public static String getDeviceId(){
        TelephonyManager manager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    public static String getDeviceUUID(){
        String deviceId = getDeviceId();
        // When the telephony id is null, a random UUID takes its place, so the result is two
        // random UUIDs joined together. Otherwise it is the device id plus a fresh UUID, which
        // differs on every call.
        if(deviceId == null) deviceId = getUUID();
        return deviceId + getUUID();
    }

    public static String getUUID(){
        return UUID.randomUUID().toString();
    }

    //获取可用内部存储空间
    public static int getAvailableInternalStorageSize(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // The product of blocks and block size is in bytes and kept in a long. Shifting right by
        // 10 twice divides by 1024*1024: for example, 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 bytes, which is 3906 MiB.
        long allSize = availableBlocks * blockSize;
        return (int)(allSize >> 10 >> 10);
    }

    //获取总内部存储空间
    public static int getTotalInternalStorageSize(){
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long allSize = totalBlocks * blockSize;
        return (int)(allSize >> 10 >> 10);
    }

    //判断外部存储是否可用
    public static boolean externalStorageAvailable(){
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    //获取可用外部存储空间
    public static int getAvailableExternalStorageSize(){
        // Stays 0 when external storage is not mounted.
        int allSize = 0;
        if(externalStorageAvailable()){
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Multiplication binds tighter than the shifts, so the byte count is computed as a
            // long, shifted to MiB, and only then cast to int.
            allSize = (int)(availableBlocks * blockSize >> 10 >> 10);
        }
        return allSize;
    }

    //获取总外部存储空间
    public static int getTotalExternalStorageSize(){
        int allSize = 0;
        if(externalStorageAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            allSize = (int)(totalBlocks * blockSize >> 10 >> 10);
        }
        return allSize;
    }
}
