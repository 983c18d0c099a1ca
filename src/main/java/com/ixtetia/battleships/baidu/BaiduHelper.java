/*
 * Bridges the BDGameSDK account, payment and exit flows to Lua scripts running on the Cocos2d-x GL
 * thread. SDK calls are posted to the UI thread of the stored Battleships activity, and results
 * return to Lua through runOnGLThread and Cocos2dxLuaJavaBridge. Lua function handles are kept in
 * static int fields, where 0 means no handle is held; a handle is called once, then released and
 * reset to 0. init must run first because it stores the activity that every other method uses, and
 * login arms the listeners that later lead to restartGame.
 */
package com.ixtetia.battleships.baidu;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixtetia.battleships.Battleships;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class BaiduHelper {
    /**
     * Set only by init and read without a null check for threads, Toasts and SDK calls.
     */
    private static Battleships _instance;

    public static int appId = 0;
    /**
     * Together with appId, read only in init, where both are copied into the SDK setting.
     */
    public static String appKey = "YOUR_BAIDU_APP_KEY";

    public static int loginCallback = 0;
    /**
     * Set by login and consumed by restartGame; shared between the login call and the listeners
     * registered after a successful login.
     */
    public static int sessionCallback = 0;
    /**
     * Held from the exit call until onGameExit fires.
     */
    public static int exitCallback = 0;

    public static void init(Battleships instance) {
        _instance = instance;
        //初始化设置
        final BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
        mBDGameSDKSetting.setAppID(appId);
        mBDGameSDKSetting.setAppKey(appKey);
        // 设置服务器环境为正式环境
        mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        //设置支持的横屏登录与支付
        mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
        Log.d("BaiduHelper init", "调用初始化接口");
        BDGameSDK.init(_instance, mBDGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                // Only code 0 counts as success and fetches the announcement on the UI thread. Any
                // other code logs and shows a Toast, and no Lua handle is involved either way.
                switch (resultCode) {
                    case 0:
                        Log.d("BaiduHelper init", "初始化成功");
                        _instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BDGameSDK.getAnnouncementInfo(_instance);
                            }
                        });
                        break;
                    default:
                        Log.d("BaiduHelper init", "初始化失败");
                        Toast.makeText(_instance, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }
        });
    }

    //登录
    public static void login(int callback, int sessionCallback) {
        // Each call replaces both handles; a session handle left from an earlier login is released
        // first. sessionCallback is the handle restartGame later invokes.
        if (BaiduHelper.sessionCallback != 0)
            Cocos2dxLuaJavaBridge.releaseLuaFunction(BaiduHelper.sessionCallback);
        // Stored before the UI-thread hop, so a second login before the first response overwrites
        // loginCallback, and only the latest handle is called.
        loginCallback = callback;
        BaiduHelper.sessionCallback = sessionCallback;

        // The SDK login is started from the UI thread; its response later hops to the GL thread
        // for Lua.
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("BaiduHelper login", "调用登录接口");
                BDGameSDK.login(new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                                           Void extraData) {
                        switch (resultCode) {
                            case 0:
                                // The session and account-switch listeners are registered only
                                // here, after a successful login, so in this code restartGame can
                                // be reached only once a login has succeeded.
                                Log.d("BaiduHelper login", "登录成功");
                                // 设置会话被销毁监听器
                                setSessionInvalidListener();
                                // 设置账号切换监听器
                                setChangeAccountListener();
                                // 显示浮动游戏窗
                                BDGameSDK.showFloatView(_instance);
                                // Lua receives, for example, {"ret":0,"uid":"123","token":"abc"}.
                                // If building the JSON throws, the handle is neither called nor
                                // released.
                                final JSONObject json = new JSONObject();
                                try {
                                    String uid = BDGameSDK.getLoginUid();
                                    String token = BDGameSDK.getLoginAccessToken();
                                    json.put("ret", 0);
                                    json.put("uid", uid);
                                    json.put("token", token);
                                    // Lua runs on the GL thread, so the handle is called there,
                                    // then released and zeroed, which makes it one-shot.
                                    _instance.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The handle is read from the static field when the GL
                                            // task runs, not when it is queued.
                                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback, json.toString());
                                            Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallback);
                                            loginCallback = 0;
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            // On cancel (-20) or any other failure, Lua gets {"ret":code}.
                            case -20:
                                Log.d("BaiduHelper login", "登录取消");
                                Toast.makeText(_instance, "登录失败:用户取消"+resultDesc,
                                        Toast.LENGTH_SHORT).show();
                                // Both the cancel path and the failure path show a Toast first,
                                // then report the result code to Lua.
                                loginFailed(resultCode);
                                break;
                            default:
                                Log.d("BaiduHelper login", "登录失败:"+resultDesc);
                                Toast.makeText(_instance, "登录失败:"+resultDesc,
                                        Toast.LENGTH_SHORT).show();
                                loginFailed(resultCode);
                                break;
                        }
                    }
                });
            }
        });
    }

    // Like a successful login, calls the login handle once on the GL thread, then releases it.
    private static void loginFailed(final int resultCode) {
        _instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The code is embedded as a number, for example -20 gives {"ret":-20}.
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback, "{\"ret\":" + resultCode + "}");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(loginCallback);
                loginCallback = 0;
            }
        });
    }

    public static void pay(String orderInfo) {
        try {
            // All five keys must be present; otherwise the JSONException catch below skips the
            // payment entirely.
            final JSONObject json = new JSONObject(orderInfo);
            String cpOrderId = json.getString("cpOrderId");// 外部订单号
            final String goodsName = json.getString("goodsName");// 商品名称
            String totalAmount = json.getString("totalAmount");// 价格，单位分
            String extInfo = json.getString("extInfo");// 扩展字段
            String uid = json.getString("uid"); // 游戏中用户Id

            // Not read from the JSON, so every order uses 10.
            int ratio = 10;  //游戏虚拟币与人民币比例

            // An empty amount becomes "0". parseLong then needs a decimal string, for example
            // "600" gives 600 cents, and a non-numeric value throws NumberFormatException, which
            // the JSONException catch does not handle.
            if (TextUtils.isEmpty(totalAmount))
                totalAmount = "0";
            // 初始化订单数据
            final PayOrderInfo payOrderInfo = new PayOrderInfo();
            payOrderInfo.setCooperatorOrderSerial(cpOrderId);
            payOrderInfo.setProductName(goodsName);
            // 消费金额
            payOrderInfo.setTotalPriceCent(Long.parseLong(totalAmount));
            //游戏虚拟币与人民币比例
            payOrderInfo.setRatio(ratio);
            // 扩展信息
            payOrderInfo.setExtInfo(extInfo);
            // 游戏中用户Id
            payOrderInfo.setCpUid(uid);

            _instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("BaiduHelper pay", "调用支付接口");
                    // The outcome is only shown as a Toast; no Lua handle is called, so scripts
                    // get nothing from this response.
                    BDGameSDK.pay(payOrderInfo, null,
                            new IResponse<PayOrderInfo>() {
                                @Override
                                public void onResponse(int resultCode,
                                                       String resultDesc, PayOrderInfo extraData) {
                                    String result = "";
                                    // Codes other than 0, -30 and -31 show the same text as -32.
                                    switch (resultCode) {
                                        case 0:
                                            // 支付成功
                                            result = "支付成功:" + resultDesc;
                                            break;
                                        case -30:
                                            // 支付取消
                                            result = "取消支付";
                                            break;
                                        case -31:
                                            // 支付失败
                                            result = "支付失败："
                                                    + resultDesc;
                                            break;
                                        case -32:
                                            // 订单已经提交，支付结果未知
                                            result = "订单已经提交，支付结果未知";
                                            break;
                                        default:
                                            // 订单已经提交，支付结果未知
                                            result = "订单已经提交，支付结果未知";
                                            break;
                                    }
                                    Toast.makeText(_instance, result,
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号切换回调监听器
     */
    private static void setChangeAccountListener() {
        // 注册切换账号的监听器
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                // -21 logs out and restarts, -20 does nothing, 0 restarts without logging out, and
                // any other code logs out and then restarts.
                switch (resultCode) {
                    case -21:
                        logout();
                        restartGame();
                        break;
                    case -20:
                        break;
                    case 0:
                        // NOTE 登录账号改变， 需要重新启动游戏
                        restartGame();
                        break;
                    default:
                        logout();
                        restartGame();
                        break;
                }
            }
        });

    }

    /**
     * 设置会话销毁监听器
     */
    private static void setSessionInvalidListener() {
        // 注册会话被销毁的监听器
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Any nonzero code is ignored.
                if (resultCode == 0) {
                    restartGame();
                }
            }
        });
    }

    /**
     * 重启游戏
     */
    private static void restartGame() {
        // Calls the Lua session handler with "" on the GL thread, then releases it and resets it to
        // 0, so a second restart before the next login calls nothing.
        _instance.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (sessionCallback == 0)
                    return;
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(sessionCallback, "");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(sessionCallback);
                sessionCallback = 0;
            }
        });
    }

    //注销登录账号
    public static void logout() {
        // Ends only the SDK session; loginCallback and sessionCallback are left as they are.
        Log.d("BaiduHelper init", "调用注销接口");
        BDGameSDK.logout();
    }

    //退出游戏的处理
    public static void exit(int callback) {
        // Stored here and consumed when onGameExit fires.
        exitCallback = callback;
        Log.d("BaiduHelper init", "调用退出接口");
        _instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.gameExit(_instance,
                        new OnGameExitListener() {
                            @Override
                            public void onGameExit() {
                                // The Lua call is queued to the GL thread, and the float view is
                                // closed on this thread without waiting for that call.
                                _instance.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(exitCallback, "");
                                        Cocos2dxLuaJavaBridge.releaseLuaFunction(exitCallback);
                                        exitCallback = 0;
                                    }
                                });
                                BDGameSDK.closeFloatView(_instance);
                                Log.d("BaiduHelper init", "退出游戏");
                            }
                        });
            }
        });
    }

}
