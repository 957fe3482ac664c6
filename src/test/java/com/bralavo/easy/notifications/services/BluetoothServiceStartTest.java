/*
 * Drives auto bluetooth end to end: tapping the notification tile starts BluetoothServiceStart,
 * which connects a GoogleApiClient and registers or removes a PendingIntent for activity
 * detections. Detections are then sent through that PendingIntent to HandleActivityIntentService,
 * and the tile's text and icon are read back from the posted notification. The client connects
 * only when the Play services package is installed, so installPlayServices must run before the
 * tap.
 */
package com.bralavo.easy.notifications.services;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bralavo.easy.notifications.NotificationViews;
import com.bralavo.easy.notifications.R;
import com.bralavo.easy.notifications.utils.Utilities;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothServiceStartTest {

    public static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        // The availability check only asks the package manager for this package name, so an
        // otherwise empty PackageInfo suffices.
        playServices.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(playServices);
    }

    /** Taps the notification's auto bluetooth tile and runs the service that it starts. */
    private static void tapAutoBluetooth() {
        // The notification is posted first so the tile and its click PendingIntent exist to be
        // clicked.
        Utilities.createNotification(context());
        NotificationViews.expanded().findViewById(R.id.auto_bluetooth_button).performClick();
        // The click only records a service start; the service is built and run by hand on the next
        // line.
        Intent started = shadowOf((Application) context()).getNextStartedService();
        Robolectric.buildService(BluetoothServiceStart.class, started).create().startCommand(0, 1);
        // Idling delivers the posted connect() answer to the service's callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tileTurnsAutoBluetoothOnWithUpdatesAndASecondTapTurnsItOff() {
        installPlayServices();

        tapAutoBluetooth();

        assertTrue(Utilities.isAutoBlueToothOn(context()));
        // The registered PendingIntent must target HandleActivityIntentService, which turns
        // detections into tile icons.
        PendingIntent updates = ActivityRecognition.ActivityRecognitionApi.getRequestedPendingIntent();
        assertEquals(HandleActivityIntentService.class.getName(),
                shadowOf(updates).getSavedIntent().getComponent().getClassName());
        assertEquals(context().getString(R.string.auto_bluetooth_on), NotificationViews.text(R.id.auto_bluetooth_text));

        // A second tap on the same flow turns the feature off, which must also unregister the
        // PendingIntent.
        tapAutoBluetooth();

        assertFalse(Utilities.isAutoBlueToothOn(context()));
        assertNull(ActivityRecognition.ActivityRecognitionApi.getRequestedPendingIntent());
    }

    @Test
    public void withoutPlayServicesTheFlagIsClearedAndTheTileSaysOff() {
        // Play services is not installed here, so the connection fails; the flag starts on and
        // must end off.
        Utilities.setAutoBlueToothOn(context());

        tapAutoBluetooth();

        assertFalse(Utilities.isAutoBlueToothOn(context()));
        assertEquals(context().getString(R.string.auto_bluetooth_off), NotificationViews.text(R.id.auto_bluetooth_text));
    }

    @Test
    public void eachDetectionShowsItsIconAndAnUnknownOneTheBluetoothIcon() {
        installPlayServices();
        tapAutoBluetooth();
        PendingIntent updates = ActivityRecognition.ActivityRecognitionApi.getRequestedPendingIntent();
        // Each row pairs a detected type with the icon expected on the tile; UNKNOWN covers the
        // default branch of the handler.
        int[][] typeAndIcon = {
                {DetectedActivity.IN_VEHICLE, R.drawable.ic_action_car},
                {DetectedActivity.ON_BICYCLE, R.drawable.ic_action_bicycle},
                {DetectedActivity.ON_FOOT, R.drawable.ic_action_on_foot},
                {DetectedActivity.STILL, R.drawable.ic_action_still},
                {DetectedActivity.UNKNOWN, R.drawable.ic_action_bluetooth_connected}};

        for (int[] pair : typeAndIcon) {
            // putInto stores the result under the extra key that hasResult looks for, so the
            // handler accepts it.
            Intent detection = new ActivityRecognitionResult(new DetectedActivity(pair[0])).putInto(new Intent());
            try {
                // The detection Intent is merged into the PendingIntent's saved intent, so the
                // started service receives its extras.
                updates.send(context(), 0, detection);
            } catch (PendingIntent.CanceledException e) {
                // A cancelled PendingIntent means updates were dropped, so the test fails rather
                // than skipping a pair.
                throw new AssertionError(e);
            }
            Intent delivered = shadowOf((Application) context()).getNextStartedService();
            // Each loop consumes the next recorded start, keeping every pair matched to its own
            // detection.
            Robolectric.buildIntentService(HandleActivityIntentService.class, delivered).handleIntent();

            assertEquals(pair[1], NotificationViews.image(R.id.auto_bluetooth_image));
        }
    }
}
