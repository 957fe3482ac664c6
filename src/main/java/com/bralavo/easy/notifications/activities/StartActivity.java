/*
 * Shows the activity_start layout and offers public handlers that take a View, the signature used
 * for layout click callbacks. Only startAutoBlueService does any work: it shows or cancels the
 * ongoing notification through Utilities, and records the result with the three private preference
 * helpers, each of which opens AUTO_PREFS afresh.
 */
package com.bralavo.easy.notifications.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.bralavo.easy.notifications.R;
import com.bralavo.easy.notifications.utils.Utilities;

/**
 * Toggles the ongoing notification. Whether it is shown is kept under IS_STARTED in AUTO_PREFS, a
 * file separate from "com.bralavo.services".
 */
public class StartActivity extends Activity {
    private static final String PREFS_NAME = "AUTO_PREFS";
    private static final String IS_STARTED = "IS_STARTED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    /**
     * Reads the flag before acting and writes its opposite afterwards, so taps alternate between
     * show and cancel. The flag follows only these taps; the Utilities setters that rebuild the
     * notification leave it unchanged.
     */
    public void startAutoBlueService(View view) {
        if (isStarted()) {
            Utilities.removeAutoNotification(this);
            setNotifStopped();
        } else {
            Utilities.createNotification(this);
            setNotifStarted();
        }
    }

    public void addCamera(View view) {

    }

    public void addAutoRotate(View view) {

    }

    public void addFlashLight(View view) {

    }

    public void addAutoBluetooth(View view) {

    }

    private void setNotifStarted() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        settings.edit().putBoolean(IS_STARTED, true).apply();
    }

    private void setNotifStopped() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        settings.edit().putBoolean(IS_STARTED, false).apply();
    }

    /**
     * A missing key reads as false, so the first tap ever shows the notification.
     */
    private boolean isStarted() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return settings.getBoolean(IS_STARTED, false);
    }
}
