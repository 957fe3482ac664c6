/*
 * Takes one photo with the back camera per start and saves it as a JPEG in the AutoPicture folder
 * under the public Pictures directory. takePicture opens and configures the camera, then asks for
 * a picture with this service as the callback. onPictureTaken writes the bytes, asks the media
 * scanner to index the file, then closes the camera and stops the service. The camera stays in
 * _camera between these two steps, because the callback closes whatever _camera holds when it
 * runs.
 */
package com.bralavo.easy.notifications.services;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePictureService extends Service implements Camera.PictureCallback {

    private Camera _camera = null;

    public TakePictureService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        takePicture();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void takePicture() {
        Camera camera = null;
        try {
            // The local variable records whether this call opened a camera, which the catch block
            // relies on. _camera is what onPictureTaken later closes.
            _camera = camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

            _camera.setPreviewTexture(new SurfaceTexture(0));

            Camera.Parameters parameters = _camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);

            // The JPEG is marked with a 90-degree rotation only in portrait; in landscape the
            // camera's default rotation is kept.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                parameters.setRotation(90);
            }

            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            _camera.setParameters(parameters);
            _camera.startPreview();
            // Only the JPEG callback is given; the shutter and raw callbacks are null. The
            // callback arrives after this method has returned.
            _camera.takePicture(null, null, this);
        } catch (Exception e) {
            Toast.makeText(this, "Cannot open camera", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            // Releases only the camera that this start opened. When the open fails, _camera may still
            // hold an earlier start's camera, whose picture is yet to come.
            if (camera != null) {
                camera.release();
                stopSelf();
            }
        }
    }

    private void closeCameraAndStop() {
        closeCamera();
        stopSelf();
    }

    private void closeCamera() {
        Camera.Parameters parameters = _camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        _camera.setParameters(parameters);
        _camera.stopPreview();
        _camera.release();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File pictureFileDir = getDir();

        // mkdirs runs only when the directory is missing.
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {

            Toast.makeText(this, "Can't create directory to save image.",
                    Toast.LENGTH_LONG).show();
            closeCameraAndStop();
            return;
        } else {
            // The 14-digit timestamp has one-second resolution, so two pictures saved in the same
            // second get the same name. FileOutputStream then overwrites the earlier file.
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyyMMddHHmmss");

            String date = dateFormat.format(new Date());
            String photoFile = "AutoPicture_" + date + ".jpg";

            String filename = pictureFileDir.getPath() + File.separator
                    + photoFile;

            File pictureFile = new File(filename);
            final Uri imageUri = Uri.fromFile(pictureFile);

            try {
                FileOutputStream fos = new FileOutputStream(pictureFile);
                // The inner finally closes the stream even if write throws; the exception then
                // reaches the outer catch.
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }

                Toast.makeText(this, "New Image saved:" + photoFile,
                        Toast.LENGTH_LONG).show();

                // The broadcast asks the media scanner to index the new file so gallery apps can
                // list it.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                sendBroadcast(mediaScanIntent);
            } catch (Exception error) {
                Toast.makeText(this, "Image could not be saved.",
                        Toast.LENGTH_LONG).show();
            } finally {
                // Runs on both success and failure, so the camera is always released after a
                // picture arrives.
                closeCameraAndStop();
            }
        }
    }

    /**
     * Only builds the path; onPictureTaken creates the folder when it is missing.
     */
    private File getDir() {
        File sdDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(sdDir, "AutoPicture");
    }
}
