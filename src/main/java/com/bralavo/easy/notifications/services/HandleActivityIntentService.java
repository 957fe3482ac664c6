/*
 * Runs on the IntentService worker thread for each Intent sent to the activity detection
 * PendingIntent, reads the most probable detected activity and hands it to the matching Utilities
 * setter, which the tests show changes the auto bluetooth tile's icon on the posted notification.
 */
package com.bralavo.easy.notifications.services;

import android.app.IntentService;
import android.content.Intent;

import com.bralavo.easy.notifications.utils.Utilities;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Receives the activity detections requested by BluetoothServiceStart and shows the most probable
 * one on the notification.
 */
public class HandleActivityIntentService extends IntentService {

    public HandleActivityIntentService() {
        super("HandleActivityIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without a detection extra are dropped, leaving the notification unchanged.
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return;
        }
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        switch (result.getMostProbableActivity().getType()) {
            case DetectedActivity.IN_VEHICLE:
                Utilities.setActionCar(this);
                break;
            case DetectedActivity.ON_BICYCLE:
                Utilities.setActionBike(this);
                break;
            case DetectedActivity.ON_FOOT:
                Utilities.setActionOnFoot(this);
                break;
            case DetectedActivity.STILL:
                Utilities.setActionStill(this);
                break;
            // Any other type, such as UNKNOWN, lands here; the tests expect the
            // bluetooth-connected icon for it.
            default:
                Utilities.setActionUnKnown(this);
        }
    }
}
