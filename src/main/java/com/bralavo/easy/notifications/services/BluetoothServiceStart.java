/*
 * Requests or removes activity-recognition updates through a GoogleApiClient and keeps the
 * AUTO_BLUETOOTH_ON flag in step; the updates go to HandleActivityIntentService. Each start first
 * toggles the flag if the intent carries START_AUTO_BLUETOOTH_ACTION, then checks for Google Play
 * services and connects. onConnected reads the flag and does the opposite: if the flag is off it
 * requests updates and sets the flag on, and if it is on it removes them and clears it. It then
 * stops the service. A missing services install or a failed connection clears the flag and stops
 * the service.
 */
package com.bralavo.easy.notifications.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.bralavo.easy.notifications.utils.Utilities;

public class BluetoothServiceStart extends Service implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public final static int MILLISECONDS_PER_SECOND = 1000;

    public final static int DETECTION_INTERVAL_SECONDS = 20;

    /**
     * 1000 × 20 gives 20000 ms between requested activity updates.
     */
    public final static int DETECTION_INTERVAL_MILLISECONDS =
            MILLISECONDS_PER_SECOND * DETECTION_INTERVAL_SECONDS;

    /**
     * This field is static and rebuilt in each onCreate with the same target and request code 0,
     * so every instance holds an equal PendingIntent. That lets removeActivityUpdates in a later
     * instance match the request that an earlier instance made.
     */
    private static PendingIntent mActivityRecognitionPendingIntent;

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        // The client is only built here; connect is called from startStopUpdates, and the
        // callbacks below arrive after that.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        Intent intent = new Intent(this, HandleActivityIntentService.class);
        mActivityRecognitionPendingIntent = PendingIntent.getService(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Utilities.setAutoBlueToothOff(this);
        stopSelf();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (!Utilities.isAutoBlueToothOn(this)) {
            Log.d("Activity Recognition", "requesting activity updates");
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mGoogleApiClient,
                    DETECTION_INTERVAL_MILLISECONDS, mActivityRecognitionPendingIntent);
            Utilities.setAutoBlueToothOn(this);
        } else {
            Log.d("Activity Recognition", "removing activity updates request.");
            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mGoogleApiClient,
                    mActivityRecognitionPendingIntent);
            Utilities.setAutoBlueToothOff(this);
        }
        // The service stops after one request or removal, so each button press goes through start,
        // connect and stop again.
        stopSelf();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        if ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals(Utilities.START_AUTO_BLUETOOTH_ACTION))) {
            // Toggling here and again in onConnected cancels out. A stored true becomes false
            // here, so onConnected requests updates and sets it true again. A stored false becomes
            // true here, so onConnected removes updates and clears it. Starts without the action,
            // such as the notification button, get only the toggle in onConnected.
            if (Utilities.isAutoBlueToothOn(this)) {
                Utilities.setAutoBlueToothOff(this);
            } else {
                Utilities.setAutoBlueToothOn(this);
            }
        }
        // Without Google Play services the flag is cleared and the service stops. Otherwise it
        // connects and returns START_STICKY.
        startStopUpdates();
        return Service.START_STICKY;
    }

    private void startStopUpdates() {
        if (!servicesConnected()) {
            Utilities.setAutoBlueToothOff(this);
            stopSelf();
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Check if Google Play services is available
     *
     * @return true if Google Play services is available
     */
    private boolean servicesConnected() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);

        // If Google Play services is available
        if (ConnectionResult.SUCCESS == resultCode) {
            Log.d("Activity Recognition",
                    "Google Play services is available.");
            return true;
            // Google Play services was not available for some reason
        } else {
            return false;
        }
    }
}
