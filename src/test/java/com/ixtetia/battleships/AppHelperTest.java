/*
 * Exercises the static AppHelper calls that Lua uses for app and channel info, copying to the
 * clipboard and quitting. Each test first launches Battleships, whose onCreate runs AppHelper.init
 * with that activity, so every call below finds the activity already in place.
 */
package com.ixtetia.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

/** The app info, channels, clipboard and quit that the Lua scripts ask AppHelper for. */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    private Battleships activity;

    @Before
    public void start() {
        // setupActivity drives onCreate, and the clipboard and exit tests then check this same
        // activity instance.
        activity = Robolectric.setupActivity(Battleships.class);
    }

    @Test
    public void appInfoAndChannelsComeFromTheManifest() {
        // The expected strings are the package, version name, label and channel values that the
        // test build of the app carries.
        assertEquals("com.ixtetia.battleships", AppHelper.getPackageName());
        assertEquals("1.0.0", AppHelper.getPackageVersion());
        assertEquals("Battleships", AppHelper.getApplicationName());
        assertEquals("baidu", AppHelper.getChannel());
        assertEquals("baidu_sub", AppHelper.getSubChannel());
    }

    @Test
    public void copyTextPutsTrimmedTextOnClipboardOnceTheUiThreadRuns() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Calls copyText from a thread other than the main one, as a script would. The join makes
        // sure the call has returned before the clipboard is checked.
        Thread script = new Thread(() -> AppHelper.copyText("  fleet code 42 \n"));
        script.start();
        script.join();
        // The clipboard is still empty after copyText has returned, so the copy must be posted to
        // the UI thread rather than done on the calling thread.
        assertFalse(clipboard.hasPrimaryClip());

        // Idling the main looper runs the posted copy. Leading and trailing whitespace is trimmed,
        // so "  fleet code 42 \n" becomes "fleet code 42".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fleet code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void exitFinishesTheActivityThenExitsWithZero() {
        Integer[] status = {null};
        // This security manager traps System.exit: checkExit records the status and throws, so the
        // JVM running the tests keeps going. The empty checkPermission lets every other check
        // pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit trapped");
            }
        });
        try {
            // If exit returns normally instead of reaching System.exit, fail reports it.
            AppHelper.exit();
            fail("System.exit was not called");
        } catch (SecurityException expected) {
        } finally {
            // Removing the manager in finally keeps the trap out of later tests, even when an
            // assertion has thrown.
            System.setSecurityManager(null);
        }
        // The activity must already be finishing when exit is trapped, and the status passed to
        // System.exit must be 0.
        assertTrue(activity.isFinishing());
        assertEquals(Integer.valueOf(0), status[0]);
    }
}
