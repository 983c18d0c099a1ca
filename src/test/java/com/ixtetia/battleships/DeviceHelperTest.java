/*
 * Checks DeviceHelper's device model, id and storage figures against values planted in Robolectric
 * shadows of Build, TelephonyManager, StatFs and Environment. Launching Battleships first runs
 * DeviceHelper.init with the activity. UUID is a regex for one lowercase hyphenated UUID and is
 * used to match ids built from several parts.
 */
package com.ixtetia.battleships;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Device model, device id and storage sizes from DeviceHelper. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    private static final String UUID = "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}";
    private Battleships activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(Battleships.class);
    }

    @Test
    public void deviceTypeJoinsManufacturerAndModel() {
        // Manufacturer and model are joined with an underscore, so "Acme" and "X1" give "Acme_X1".
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        assertEquals("Acme_X1", DeviceHelper.getDeviceType());
        // buildInfo must return an empty string.
        assertEquals("", DeviceHelper.buildInfo());
    }

    @Test
    public void deviceUuidStartsWithTheDeviceIdOrIsTwoUuids() {
        // With no device id set on the telephony shadow, the id must be two random UUIDs back to
        // back, 72 characters in all.
        assertTrue(DeviceHelper.getDeviceUUID().matches(UUID + UUID));

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Once a device id is set, getDeviceId returns it, and the device UUID is that id followed
        // by a single UUID.
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceHelper.getDeviceId());
        assertTrue(DeviceHelper.getDeviceUUID().matches("356938035643809" + UUID));
    }

    @Test
    public void storageSizesAreInMibFromStatFs() {
        // 4096-byte blocks: 256 of them make one MiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 256 * 64, 0, 256 * 10);
        // The counts are total, free and available blocks. The free count is 0 while the expected
        // available sizes are 10 and 1500 MiB, so the helper must read available blocks, not free
        // ones.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 256 * 2048, 0, 256 * 1500);
        // External sizes are reported only while the state is MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        assertEquals(64, DeviceHelper.getTotalInternalStorageSize());
        assertEquals(10, DeviceHelper.getAvailableInternalStorageSize());
        assertTrue(DeviceHelper.externalStorageAvailable());
        assertEquals(2048, DeviceHelper.getTotalExternalStorageSize());
        assertEquals(1500, DeviceHelper.getAvailableExternalStorageSize());

        // A read-only mount counts as unavailable, and both external sizes then drop to 0 even
        // though StatFs still has figures for the path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertFalse(DeviceHelper.externalStorageAvailable());
        assertEquals(0, DeviceHelper.getTotalExternalStorageSize());
        assertEquals(0, DeviceHelper.getAvailableExternalStorageSize());
    }
}
