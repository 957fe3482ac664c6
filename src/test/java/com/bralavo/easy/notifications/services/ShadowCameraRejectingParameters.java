package com.bralavo.easy.notifications.services;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** A camera that refuses the parameters it is given, as one without flash or that focus mode does. */
@Implements(Camera.class)
public class ShadowCameraRejectingParameters extends ShadowCamera {

    @Implementation
    @Override
    protected void setParameters(Camera.Parameters parameters) {
        throw new RuntimeException("setParameters failed");
    }
}
