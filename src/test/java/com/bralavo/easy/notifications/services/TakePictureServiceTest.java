/*
 * Checks TakePictureService, which takes one picture, writes it as a JPEG in an AutoPicture folder
 * under the public Pictures directory, announces it to the media scanner and stops itself. The
 * failure tests check that the camera is released and the service stops when the folder cannot be
 * made or the camera rejects its parameters.
 */
package com.bralavo.easy.notifications.services;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TakePictureServiceTest {

    @Test
    public void startSavesTheCamerasJpegAndTellsTheMediaScanner() {
        ServiceController<TakePictureService> controller =
                Robolectric.buildService(TakePictureService.class).create().startCommand(0, 1);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AutoPicture");
        File[] pictures = dir.listFiles();
        // Exactly one file shows that one start takes one picture.
        assertEquals(1, pictures.length);
        // The name must be AutoPicture_, exactly fourteen digits and .jpg; any other digit count
        // fails.
        assertTrue(pictures[0].getName().matches("AutoPicture_\\d{14}\\.jpg"));
        // Robolectric's camera hands over an empty JPEG.
        assertEquals(0, pictures[0].length());

        // The scan request must be the first broadcast, and its data URI must point at the saved
        // file so the media store picks it up.
        Intent scan = shadowOf((Application) context()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(pictures[0]), scan.getData());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    private static void assertCameraReleasedAndStopped(ServiceController<TakePictureService> controller) {
        // Reads the camera from the service's _camera field, so this helper depends on that field
        // name.
        Camera camera = ReflectionHelpers.getField(controller.get(), "_camera");
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void withoutAPictureDirectoryTheCameraIsReleasedAndTheServiceStops() throws IOException {
        // The folder's name leads under a plain file, where no folder can be made.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File plainFile = new File(pictures, "plain");
        // createNewFile gives false if the file already exists, so the setup is asserted fresh.
        assertTrue(plainFile.createNewFile());
        // Files.createSymbolicLink needs a file system that supports links; on one without, this
        // line throws instead of testing the service.
        Files.createSymbolicLink(new File(pictures, "AutoPicture").toPath(), new File(plainFile, "AutoPicture").toPath());

        assertCameraReleasedAndStopped(Robolectric.buildService(TakePictureService.class).create().startCommand(0, 1));
    }

    @Test
    @Config(shadows = ShadowCameraRejectingParameters.class)
    public void aCameraThatRejectsItsSetupIsReleasedAndTheServiceStops() {
        // ShadowCameraRejectingParameters makes setParameters throw, so the failure comes during
        // camera setup, before any picture is taken.
        assertCameraReleasedAndStopped(Robolectric.buildService(TakePictureService.class).create().startCommand(0, 1));
    }
}
