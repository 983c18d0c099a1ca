/*
 * Launches the game as Android does and checks the start-up calls that reach BDGameSDK and
 * ReYunGame, read back by tag from Robolectric's log buffer. The logs helper is shared with the
 * ReYun and Baidu helper tests. initResultCode is static, so it is restored after each test.
 */
package com.ixtetia.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.ixtetia.battleships.baidu.BaiduApplication;
import com.reyun.sdk.ReYunGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The start: Android creates BaiduApplication, then launches Battleships. */
@RunWith(RobolectricTestRunner.class)
public class BattleshipsTest {
    /** The messages that a stand-in logged under its tag, in order. */
    public static List<String> logs(String tag) {
        // Keeps only the message text of each entry, in the order it was logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @After
    public void resetSdk() {
        BDGameSDK.initResultCode = 0;
    }

    @Test
    public void startInitsTheSdksThroughTheHelpers() {
        Robolectric.setupActivity(Battleships.class);

        // Robolectric created BaiduApplication as the application, and that application passed
        // itself to initApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaiduApplication);
        assertTrue(logs(BDGameSDK.TAG).contains("initApplication " + BaiduApplication.class.getName()));
        // get(0) pins this as the first ReYun call, and its channel argument is the sub-channel
        // value rather than the channel.
        assertEquals("initWithKeyAndChannelId(YOUR_REYUN_APP_KEY, baidu_sub)", logs(ReYunGame.TAG).get(0));
        assertTrue(logs(BDGameSDK.TAG).contains("getAnnouncementInfo"));
        // A successful init shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failingInitShowsToastAndNoAnnouncement() {
        // A nonzero result makes init report failure. The helper must then show a toast and must
        // not ask for the announcement.
        BDGameSDK.initResultCode = -1;
        Robolectric.setupActivity(Battleships.class);

        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!logs(BDGameSDK.TAG).contains("getAnnouncementInfo"));
    }
}
