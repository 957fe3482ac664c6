package com.bralavo.easy.notifications.services;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TakePictureServiceTest {

    @Test
    public void startSavesTheCamerasJpegAndTellsTheMediaScanner() {
        ServiceController<TakePictureService> controller =
                Robolectric.buildService(TakePictureService.class).create().startCommand(0, 1);

        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AutoPicture");
        File[] pictures = dir.listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].getName().matches("AutoPicture_\\d{14}\\.jpg"));
        // Robolectric's camera hands over an empty JPEG.
        assertEquals(0, pictures[0].length());

        Intent scan = shadowOf((Application) context()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(pictures[0]), scan.getData());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
