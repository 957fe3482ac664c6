// Stand-in for Google Play services' ActivityRecognitionApi (see README): it keeps the PendingIntent
// that detections go to. The device's detection is not rebuilt: whoever plays the device sends an
// Intent holding an ActivityRecognitionResult to getRequestedPendingIntent().
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.common.api.GoogleApiClient;

public class ActivityRecognitionApi {
    private PendingIntent requestedPendingIntent;

    public void requestActivityUpdates(GoogleApiClient client, long detectionIntervalMillis,
                                       PendingIntent callbackIntent) {
        requestedPendingIntent = callbackIntent;
    }

    public void removeActivityUpdates(GoogleApiClient client, PendingIntent callbackIntent) {
        if (callbackIntent.equals(requestedPendingIntent)) {
            requestedPendingIntent = null;
        }
    }

    public PendingIntent getRequestedPendingIntent() {
        return requestedPendingIntent;
    }
}
