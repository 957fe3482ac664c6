/*
 * Handles the notification's rotate button on the IntentService worker thread: it flips the system
 * auto-rotate setting, then rebuilds the notification so its rotate text shows the new value.
 */
package com.bralavo.easy.notifications.services;

import android.app.IntentService;
import android.content.Intent;

import com.bralavo.easy.notifications.utils.Utilities;

public class AutoRotateIntentService extends IntentService {
    public AutoRotateIntentService() {
        super( "AutoRotateIntentService");
    }

    public AutoRotateIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utilities.toggleRotation(this);
        Utilities.createNotification(this);
    }
}
