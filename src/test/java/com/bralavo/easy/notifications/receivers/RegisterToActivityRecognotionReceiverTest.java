/*
 * Tests the app's reaction to ACTION_BOOT_COMPLETED: the broadcast clears the flashlight flag and,
 * only when auto bluetooth was on, starts BluetoothServiceStart with START_AUTO_BLUETOOTH_ACTION.
 * The first test then runs that service to show it asks for activity updates again.
 */
package com.bralavo.easy.notifications.receivers;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bralavo.easy.notifications.services.BluetoothServiceStart;
import com.bralavo.easy.notifications.services.BluetoothServiceStartTest;
import com.bralavo.easy.notifications.utils.Utilities;
import com.google.android.gms.location.ActivityRecognition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterToActivityRecognotionReceiverTest {

    private static Intent bootAndNextStartedService() {
        context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Broadcasts are delivered on the main looper, so it must be idled before the started
        // service can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when the receiver started no service, which the second test relies on.
        return shadowOf((Application) context()).getNextStartedService();
    }

    @Test
    public void bootClearsTheFlashlightFlagAndRestartsAutoBluetoothWhenItWasOn() {
        Utilities.setFlashLightOn(context());
        Utilities.setAutoBlueToothOn(context());

        Intent started = bootAndNextStartedService();

        // The flag was set just before boot, so reading false proves the boot path reset it.
        assertFalse(Utilities.isFlashLightOn(context()));
        assertEquals(BluetoothServiceStart.class.getName(), started.getComponent().getClassName());
        assertEquals(Utilities.START_AUTO_BLUETOOTH_ACTION, started.getAction());

        // The action clears the flag so that, once connected, the service asks for updates again.
        BluetoothServiceStartTest.installPlayServices();
        // Play services must be installed before the service starts, or the connection fails and
        // the auto bluetooth flag is cleared instead, as BluetoothServiceStartTest shows.
        Robolectric.buildService(BluetoothServiceStart.class, started).create().startCommand(0, 1);
        // connect() answers through a post to the main looper, so idling is what runs onConnected.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Utilities.isAutoBlueToothOn(context()));
        assertNotNull(ActivityRecognition.ActivityRecognitionApi.getRequestedPendingIntent());
    }

    @Test
    public void bootStartsNothingWhenAutoBluetoothWasOff() {
        // With the auto bluetooth flag never set in this test, boot starts no service.
        assertNull(bootAndNextStartedService());
    }
}
