// Stand-in for the Baidu game SDK, a sign-in and payment service that is not served by any
// registry and is not rebuilt here. Every call is logged under the tag "BDGameSDK". init and
// login answer 0 (login makes up a uid and an access token, which logout clears); pay answers
// unpaid (-31) unless a test sets payResultCode; gameExit confirms at once. The session and
// account listeners are kept in public fields, where a test can fire them as the SDK would.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.Random;
import java.util.UUID;

public class BDGameSDK {
    public static final String TAG = "BDGameSDK";

    public static int initResultCode = 0;
    public static int loginResultCode = 0;
    public static int payResultCode = -31;
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Void> changeAccountListener;

    private static String loginUid;
    private static String loginAccessToken;

    public static void initApplication(Application application) {
        Log.d(TAG, "initApplication " + application.getClass().getName());
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.d(TAG, "init " + setting);
        response.onResponse(initResultCode, describe(initResultCode), null);
    }

    public static void getAnnouncementInfo(Activity activity) {
        Log.d(TAG, "getAnnouncementInfo");
    }

    public static void login(IResponse<Void> response) {
        if (loginResultCode == 0) {
            loginUid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
            loginAccessToken = UUID.randomUUID().toString();
        }
        Log.d(TAG, "login " + loginResultCode + " uid=" + loginUid);
        response.onResponse(loginResultCode, describe(loginResultCode), null);
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    public static void logout() {
        Log.d(TAG, "logout");
        loginUid = null;
        loginAccessToken = null;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView");
    }

    public static void closeFloatView(Activity activity) {
        Log.d(TAG, "closeFloatView");
    }

    public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.d(TAG, "pay " + order);
        response.onResponse(payResultCode, payResultCode == 0 ? "paid" : "unpaid", order);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.d(TAG, "gameExit");
        listener.onGameExit();
    }

    private static String describe(int resultCode) {
        return resultCode == 0 ? "success" : "failed " + resultCode;
    }
}
