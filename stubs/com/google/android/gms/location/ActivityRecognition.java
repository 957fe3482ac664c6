// Stand-in for Google Play services' ActivityRecognition (see README): the API to build a client
// with, and the one place that keeps where detections go.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class ActivityRecognition {
    public static final Api API = new Api();

    public static final ActivityRecognitionApi ActivityRecognitionApi = new ActivityRecognitionApi();

    private ActivityRecognition() {
    }
}
