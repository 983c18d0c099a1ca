/*
 * Feeds ReyunHelper the JSON strings that Lua sends and checks, through ReYunGame's log lines,
 * which SDK call each string becomes and with what arguments. The log is cleared after launch so
 * that the start-up init call is not counted. ACCOUNT and PAYMENT are shared key sets spliced into
 * several payloads. They use single quotes, which org.json accepts.
 */
package com.ixtetia.battleships;

import static com.ixtetia.battleships.BattleshipsTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.reyun.sdk.ReYunGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The analytics events that the Lua scripts send through ReyunHelper. */
@RunWith(RobolectricTestRunner.class)
public class ReyunHelperTest {
    private static final String ACCOUNT = "'accountId':'a-1','serverId':'s-2','roleName':'Ann'";
    private static final String PAYMENT = "'transactionId':'t-1','paymentType':'alipay','currencyType':'CNY',"
            + "'currencyAmount':6,'virtualCoinAmount':60,'iapName':'Gold','iapAmount':1";

    @Before
    public void start() {
        Robolectric.setupActivity(Battleships.class);
        ShadowLog.reset();
    }

    @Test
    public void eventsReachReyunInItsArgumentOrder() {
        // Register adds gender UNKNOWN and age "-1", since the payload carries neither.
        ReyunHelper.setRegisterWithAccountID("{" + ACCOUNT + ",'accountType':'guest'}");
        ReyunHelper.setLoginWithAccountID("{" + ACCOUNT + ",'level':5}");
        ReyunHelper.setPaymentStart("{" + PAYMENT + "}");
        ReyunHelper.setPayment("{" + PAYMENT + ",'level':5}");
        ReyunHelper.setEconomy("{'itemName':'Shell','itemTotalPrice':30,'itemAmount':3}");
        ReyunHelper.setQuest("{'questId':'q-1','questType':'main','status':0}");
        ReyunHelper.setEvent("{'eventName':'battle'}");
        ReyunHelper.exitSdk();

        // Amounts become floats, so 6 prints as 6.0. setEconomy takes the amount before the price,
        // quest status 0 maps to a, and setEvent passes no extra map, so it logs null.
        assertEquals(Arrays.asList(
                "setRegisterWithAccountID(a-1, guest, UNKNOWN, -1, s-2, Ann)",
                "setLoginWithAccountID(a-1, 5, s-2, Ann, UNKNOWN, -1)",
                "setPaymentStart(t-1, alipay, CNY, 6.0, 60.0, Gold, 1)",
                "setPayment(t-1, alipay, CNY, 6.0, 60.0, Gold, 1, 5)",
                "setEconomy(Shell, 3, 30.0)",
                "setQuest(q-1, a, main)",
                "setEvent(battle, null)",
                "exitSdk()"), logs(ReYunGame.TAG));
    }

    @Test
    public void questStatusMapsToAcf() {
        // Status 1 maps to c, and -1 or any other value, such as 7, maps to f.
        for (int status : new int[] {1, -1, 7}) {
            ReyunHelper.setQuest("{'questId':'q-1','questType':'main','status':" + status + "}");
        }
        assertEquals(Arrays.asList("setQuest(q-1, c, main)", "setQuest(q-1, f, main)", "setQuest(q-1, f, main)"),
                logs(ReYunGame.TAG));
    }

    @Test
    public void malformedJsonOrMissingKeySendsNothing() {
        // Truncated JSON sends nothing and does not let an exception escape.
        ReyunHelper.setEconomy("{'itemName':");
        // A login payload without level is missing a key it needs, so it also sends nothing.
        ReyunHelper.setLoginWithAccountID("{" + ACCOUNT + "}");
        assertTrue(logs(ReYunGame.TAG).isEmpty());
    }
}
