// Stand-in for Google Play services' ActivityRecognitionResult (see README): a detection, carried
// in an Intent's extras.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {
    private static final String EXTRA_RESULT = "com.google.android.gms.location.EXTRA_ACTIVITY_RESULT";

    private final DetectedActivity mostProbableActivity;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity) {
        this.mostProbableActivity = mostProbableActivity;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_RESULT);
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }

    /** Puts this result into the intent, as Play services does before it sends a detection. */
    public Intent putInto(Intent intent) {
        return intent.putExtra(EXTRA_RESULT, this);
    }
}
