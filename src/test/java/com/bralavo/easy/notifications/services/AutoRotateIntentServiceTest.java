/*
 * Checks that each run of AutoRotateIntentService flips the system ACCELEROMETER_ROTATION setting
 * between 0 and 1 and updates the auto rotate tile text to match.
 */
package com.bralavo.easy.notifications.services;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.bralavo.easy.notifications.NotificationViews;
import com.bralavo.easy.notifications.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoRotateIntentServiceTest {

    @Test
    public void startFlipsAutoRotationAndTheTileSaysSo() {
        // Starting from 0 makes the first run expect 1 and the second 0, so both directions are
        // covered.
        Settings.System.putInt(context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        Robolectric.buildIntentService(AutoRotateIntentService.class).handleIntent();

        assertEquals(1, Settings.System.getInt(context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(context().getString(R.string.auto_rotate_on), NotificationViews.text(R.id.auto_rotate_text));

        // A new service instance is built, so the stored setting, not service state, decides the
        // next flip.
        Robolectric.buildIntentService(AutoRotateIntentService.class).handleIntent();

        assertEquals(0, Settings.System.getInt(context().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(context().getString(R.string.auto_rotate_off), NotificationViews.text(R.id.auto_rotate_text));
    }
}
