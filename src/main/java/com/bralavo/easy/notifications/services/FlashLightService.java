/*
 * Turns the back camera's torch on or off on each start, keeping the open Camera in instance
 * fields between starts. The on path opens the camera and attaches a SurfaceTexture so preview can
 * start. It then sets torch mode, writes FLASHON and rebuilds the notification. The off path
 * reverses these steps and stops the service. onDestroy turns the torch off if it is still lit, so
 * the camera is released when the service goes away.
 */
package com.bralavo.easy.notifications.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;
import android.widget.Toast;

import com.bralavo.easy.notifications.utils.Utilities;

public class FlashLightService extends Service {

    /**
     * This flag belongs to the instance, not to the stored FLASHON. After the service is
     * destroyed, a new instance starts at false, so its first start opens the torch whatever
     * FLASHON holds.
     */
    private boolean _isFlashlightOn = false;
    private Camera _camera = null;

    public FlashLightService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (_isFlashlightOn) {
            closeFlashlightAndStop();
        } else {
            openFlashLight();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_isFlashlightOn) {
            closeFlashlight();
        }
    }

    private void openFlashLight() {
        try {
            _camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

            _camera.setPreviewTexture(new SurfaceTexture(0));

            Camera.Parameters parameters = _camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            _camera.setParameters(parameters);
            _camera.startPreview();
            _isFlashlightOn = true;

            SharedPreferences prefs = getSharedPreferences("com.bralavo.services", MODE_PRIVATE);
            prefs.edit().putBoolean("FLASHON", true).apply();
            Utilities.createNotification(this);

        } catch (Exception e) {
            Toast.makeText(this, "Cannot start FlashLight", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            if (_camera != null) {
                _camera.release();
            }
        }
    }

    private void closeFlashlightAndStop() {
        closeFlashlight();
        stopSelf();
    }

    private void closeFlashlight() {
        // The guard lets both onDestroy and closeFlashlightAndStop call this without releasing the
        // camera twice.
        if (_isFlashlightOn) {
            Camera.Parameters parameters = _camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            _camera.setParameters(parameters);
            _camera.stopPreview();
            _camera.release();
            _isFlashlightOn = false;

            SharedPreferences prefs = getSharedPreferences("com.bralavo.services", MODE_PRIVATE);
            prefs.edit().putBoolean("FLASHON", false).apply();
            Utilities.createNotification(this);
        }
    }
}
