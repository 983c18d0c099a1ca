/*
 * Drives BaiduHelper's sign-in, payment, lost-session, account-switch, sign-out and exit paths
 * against BDGameSDK, and reads what Lua would receive from Cocos2dxLuaJavaBridge's log. Lua
 * callbacks are integer handles that the helper keeps in static fields and releases after calling
 * back. The SDK's result codes and sign-in state, and BaiduHelper.sessionCallback, are static, so
 * resetSdk restores them after each test. Replies to Lua go through runOnGLThread, which posts to
 * the main looper, so lua() idles that looper before it reads the log.
 */
package com.ixtetia.battleships.baidu;

import static com.ixtetia.battleships.BattleshipsTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.ixtetia.battleships.Battleships;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Sign-in, payment, lost sessions, sign-out and leaving the game through BaiduHelper. */
@RunWith(RobolectricTestRunner.class)
public class BaiduHelperTest {
    /**
     * %s fills totalAmount, so each test can vary it, including with an empty string.
     */
    private static final String ORDER =
            "{'cpOrderId':'o-1','goodsName':'Gold','totalAmount':'%s','extInfo':'x','uid':'u-9'}";

    @Before
    public void start() {
        Robolectric.setupActivity(Battleships.class);
        ShadowLog.reset();
    }

    @After
    public void resetSdk() {
        BDGameSDK.logout();
        BDGameSDK.loginResultCode = 0;
        BDGameSDK.payResultCode = -31;
        // 0 is the value a handle field holds when no callback is stored, as the login and exit
        // tests assert.
        BaiduHelper.sessionCallback = 0;
    }

    private static List<String> lua() {
        shadowOf(Looper.getMainLooper()).idle();
        return logs(Cocos2dxLuaJavaBridge.TAG);
    }

    private static List<String> luaGot(int callback, String value) {
        // These are the two log lines one delivered reply makes: the call with its string, then
        // the release of the same handle.
        return Arrays.asList("callLuaFunctionWithString " + callback + " " + value, "releaseLuaFunction " + callback);
    }

    private static void signIn() {
        // Handle 11 receives the sign-in reply. Handle 12 is kept as the session callback, which a
        // lost session or an account switch later calls.
        BaiduHelper.login(11, 12);
        lua();
        // Clearing the log leaves only what the step under test produces.
        ShadowLog.reset();
    }

    @Test
    public void loginHandsUidAndTokenToLuaOnce() throws Exception {
        BaiduHelper.login(11, 12);
        List<String> lua = lua();

        // Exactly two lines means a single reply followed by its release.
        assertEquals(2, lua.size());
        // The reply is the JSON after the prefix: ret 0, with the uid and token that
        // BDGameSDK.login made up.
        JSONObject reply = new JSONObject(lua.get(0).substring("callLuaFunctionWithString 11 ".length()));
        assertEquals(0, reply.getInt("ret"));
        assertEquals(BDGameSDK.getLoginUid(), reply.getString("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), reply.getString("token"));
        assertEquals("releaseLuaFunction 11", lua.get(1));
        // The login handle is cleared once it has been used, so it cannot be called a second time.
        assertEquals(0, BaiduHelper.loginCallback);
        assertTrue(logs(BDGameSDK.TAG).contains("showFloatView"));
        // A successful sign-in shows the floating view and registers both the session and the
        // account-switch listeners.
        assertNotNull(BDGameSDK.sessionInvalidListener);
        assertNotNull(BDGameSDK.changeAccountListener);
    }

    @Test
    public void failedLoginShowsToastAndHandsLuaTheCode() {
        BDGameSDK.loginResultCode = -20;
        BaiduHelper.login(11, 12);
        // Code -20 adds 用户取消 to the toast, and -5 gets the plain text. Both end with the SDK's
        // description, "failed <code>".
        assertEquals("登录失败:用户取消failed -20", ShadowToast.getTextOfLatestToast());
        assertEquals(luaGot(11, "{\"ret\":-20}"), lua());

        ShadowLog.reset();
        BDGameSDK.loginResultCode = -5;
        BaiduHelper.login(13, 14);
        assertEquals("登录失败:failed -5", ShadowToast.getTextOfLatestToast());
        List<String> lua = lua();
        // The session handle 12 from the first sign-in is released before the new reply, so a
        // second login replaces it.
        assertEquals("releaseLuaFunction 12", lua.get(0));
        assertEquals(luaGot(13, "{\"ret\":-5}"), lua.subList(1, lua.size()));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndShowsItsAnswer() {
        BaiduHelper.pay(String.format(ORDER, "600"));

        // totalAmount "600" passes to totalPriceCent as 600 unchanged. Ratio is 10 although the
        // order has no such key, and uid becomes cpUid.
        assertEquals(Collections.singletonList("pay cooperatorOrderSerial=o-1 productName=Gold totalPriceCent=600"
                + " ratio=10 extInfo=x cpUid=u-9"), logs(BDGameSDK.TAG));
        // The default pay code -31 produces the failure toast with the SDK's "unpaid" text.
        assertEquals("支付失败：unpaid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payBranches() {
        BDGameSDK.payResultCode = 0;
        // An empty totalAmount becomes 0 cents instead of stopping the payment, and code 0 shows
        // the success toast.
        BaiduHelper.pay(String.format(ORDER, ""));
        assertTrue(logs(BDGameSDK.TAG).get(0).contains(" totalPriceCent=0 "));
        assertEquals("支付成功:paid", ShadowToast.getTextOfLatestToast());

        ShadowLog.reset();
        // An order without uid never reaches the SDK.
        BaiduHelper.pay("{'cpOrderId':'o-2','goodsName':'Gold','totalAmount':'600','extInfo':'x'}");
        assertTrue(logs(BDGameSDK.TAG).isEmpty());
    }

    @Test
    public void lostSessionRestartsOnlyOnZero() {
        signIn();
        // Only code 0 from the session listener calls handle 12; -1 leaves Lua untouched.
        BDGameSDK.sessionInvalidListener.onResponse(-1, "", null);
        assertTrue(lua().isEmpty());

        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertEquals(luaGot(12, ""), lua());
    }

    @Test
    public void accountSwitchLogsOutAndRestartsAsTheCodeSays() {
        signIn();
        // An account switch with -20 changes nothing. With 0, handle 12 is called without logging
        // out. With -21 or -3, the helper logs out first, clearing the uid, and then calls handle
        // 12.
        BDGameSDK.changeAccountListener.onResponse(-20, "", null);
        assertTrue(lua().isEmpty());
        assertNotNull(BDGameSDK.getLoginUid());

        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertEquals(luaGot(12, ""), lua());
        assertNotNull(BDGameSDK.getLoginUid());

        // Each pass signs in again, because the previous pass logged out and released handle 12.
        for (int code : new int[] {-21, -3}) {
            signIn();
            BDGameSDK.changeAccountListener.onResponse(code, "", null);
            assertNull(BDGameSDK.getLoginUid());
            assertEquals(luaGot(12, ""), lua());
        }
    }

    @Test
    public void logoutClearsTheSignIn() {
        signIn();
        // Logging out clears both the uid and the access token that the SDK holds.
        BaiduHelper.logout();
        assertNull(BDGameSDK.getLoginUid());
        assertNull(BDGameSDK.getLoginAccessToken());
    }

    @Test
    public void exitHandsLuaAnEmptyStringAndClosesTheFloatView() {
        // gameExit confirms at once. The helper then sends "" to handle 21, clears exitCallback
        // and closes the floating view.
        BaiduHelper.exit(21);
        assertEquals(luaGot(21, ""), lua());
        assertEquals(0, BaiduHelper.exitCallback);
        assertTrue(logs(BDGameSDK.TAG).contains("closeFloatView"));
    }
}
