/*
 * Checks FlashLightService, which toggles the camera torch on each start command and keeps the
 * flashlight flag and the notification tile in step. The camera is read from the service's _camera
 * field by reflection, so renaming that field breaks these tests. The second test swaps in a
 * camera shadow whose setParameters throws.
 */
package com.bralavo.easy.notifications.services;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import com.bralavo.easy.notifications.NotificationViews;
import com.bralavo.easy.notifications.R;
import com.bralavo.easy.notifications.utils.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashLightServiceTest {

    @Test
    public void firstStartLightsTheTorchAndASecondStartTurnsItOff() {
        ServiceController<FlashLightService> controller =
                Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
        Camera camera = ReflectionHelpers.getField(controller.get(), "_camera");

        // The torch counts as lit when the preview runs and the flash mode is FLASH_MODE_TORCH, so
        // both are checked.
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(Utilities.isFlashLightOn(context()));
        assertEquals(R.drawable.ic_action_flash_on, NotificationViews.image(R.id.flashlight_image));

        // The same instance gets the second start, so it finds its camera open and turns the torch
        // off.
        controller.startCommand(0, 2);

        assertTrue(shadowOf(camera).isReleased());
        assertFalse(Utilities.isFlashLightOn(context()));
        // The service stops itself once the torch is off.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(context().getString(R.string.flashlight_off), NotificationViews.text(R.id.flashlight_text));
    }

    @Test
    @Config(shadows = ShadowCameraRejectingParameters.class)
    public void aCameraWithoutTorchIsReleasedAndTheFlagStaysOff() {
        // With setParameters throwing, torch mode cannot be set, so the camera must be released
        // and the flag never set.
        ServiceController<FlashLightService> controller =
                Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
        // The field still holds the camera after the failure, so its release can be checked.
        Camera camera = ReflectionHelpers.getField(controller.get(), "_camera");

        assertTrue(shadowOf(camera).isReleased());
        assertFalse(Utilities.isFlashLightOn(context()));
    }
}
