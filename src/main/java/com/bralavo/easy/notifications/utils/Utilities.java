/*
 * Builds and posts the app's single ongoing notification and reads or writes the state it shows.
 * That state is the system auto-rotate setting, plus the flashlight flag, the auto-Bluetooth flag
 * and the last activity icon kept in preferences. createNotification reads the state, fills two
 * RemoteViews layouts with matching text and icons, and passes them to createAutoNotification.
 * That method wires each button to start a service and posts the result under one id, replacing
 * the earlier notification. The services change state, then call back here so the notification is
 * rebuilt from fresh views.
 */
package com.bralavo.easy.notifications.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bralavo.easy.notifications.R;
import com.bralavo.easy.notifications.services.AutoRotateIntentService;
import com.bralavo.easy.notifications.services.BluetoothServiceStart;
import com.bralavo.easy.notifications.services.FlashLightService;
import com.bralavo.easy.notifications.services.TakePictureService;

/**
 * Static helpers shared by the services. Stored state lives in the "com.bralavo.services"
 * preferences, and most setters rebuild the single notification from that state.
 */
public class Utilities {

    /**
     * The notify and cancel calls share this id, so posting again replaces the notification
     * instead of adding a second one.
     */
    public static final int ID = 100;
    /**
     * Preferences key for the drawable id of the last detected activity, or -1 when none is
     * stored.
     */
    public static final String ACTION = "ACTION";
    /**
     * BluetoothServiceStart flips the stored flag when a start carries this action; the
     * notification's own button sends no action.
     */
    public static final String START_AUTO_BLUETOOTH_ACTION = "START_AUTO_BLUETOOTH_ACTION";

    /**
     * Each button's PendingIntent targets a different service class, so the tokens stay distinct
     * even though all use request code 0. Both layouts get the same intents, so a button behaves
     * the same in the collapsed and the expanded view.
     */
    public static void createAutoNotification(Context context, RemoteViews remoteViewsPortrait, RemoteViews remoteViewsLandscape) {
        //Rotate button
        Intent autoRotationIntent = new Intent(context, AutoRotateIntentService.class);
        PendingIntent autoRotationPendingIntent =
                PendingIntent.getService(context, 0, autoRotationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsPortrait.setOnClickPendingIntent(R.id.auto_rotate_image_button, autoRotationPendingIntent);
        remoteViewsLandscape.setOnClickPendingIntent(R.id.auto_rotate_image_button, autoRotationPendingIntent);

        //Flashlight button
        Intent flashlightIntent = new Intent(context, FlashLightService.class);
        PendingIntent flashlightPendingIntent =
                PendingIntent.getService(context, 0, flashlightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsPortrait.setOnClickPendingIntent(R.id.flashlight_button, flashlightPendingIntent);
        remoteViewsLandscape.setOnClickPendingIntent(R.id.flashlight_button, flashlightPendingIntent);

        //Take Photo button
        Intent photoIntent = new Intent(context, TakePictureService.class);
        PendingIntent photoPendingIntent =
                PendingIntent.getService(context, 0, photoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsPortrait.setOnClickPendingIntent(R.id.auto_image_button, photoPendingIntent);
        remoteViewsLandscape.setOnClickPendingIntent(R.id.auto_image_button, photoPendingIntent);

        //Bluetooth Auto Start button
        Intent bluetoothAutoStartIntent = new Intent(context, BluetoothServiceStart.class);
        PendingIntent bluetoothAutoStartPendingIntent =
                PendingIntent.getService(context, 0, bluetoothAutoStartIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViewsPortrait.setOnClickPendingIntent(R.id.auto_bluetooth_button, bluetoothAutoStartPendingIntent);
        remoteViewsLandscape.setOnClickPendingIntent(R.id.auto_bluetooth_button, bluetoothAutoStartPendingIntent);

        //Create notification
        NotificationCompat.Builder mNotificationCompatBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_easy_notif_new_notif)
                        .setOngoing(true)
                        .setPriority(Notification.PRIORITY_MAX);
        // The views are set after build() so they replace the builder's defaults. The view passed
        // as portrait becomes the collapsed content and the one passed as landscape the expanded
        // content.
        Notification notification = mNotificationCompatBuilder.build();
        notification.bigContentView = remoteViewsLandscape;
        notification.contentView = remoteViewsPortrait;

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(ID, notification);
    }

    /**
     * Cancels only the notification; the stored flags and the activity icon stay as they were.
     */
    public static void removeAutoNotification(Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(ID);
    }

    /**
     * A missing setting counts as 0; only the value 1 counts as on.
     */
    public static boolean isAutoRotationOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * Writes 0 when the setting is 1 and 1 otherwise, so a missing or other value turns rotation
     * on. Writing system settings needs the platform's WRITE_SETTINGS permission.
     */
    public static void toggleRotation(Context context) {
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        } else {
            Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        }
    }

    /**
     * All state is read once at the start, so a setter must store its value before calling this
     * for the change to show.
     */
    public static void createNotification(Context context) {
        boolean isRotationOn = isAutoRotationOn(context);
        boolean isFlashLightOn = isFlashLightOn(context);
        boolean isAutoBlueToothOn = isAutoBlueToothOn(context);

        RemoteViews remoteViewsPortrait =
                new RemoteViews(context.getPackageName(), R.layout.notification_landscape_tile_view_all_views_small);
        RemoteViews remoteViewsLandscape =
                new RemoteViews(context.getPackageName(), R.layout.notification_landscape_tile_view_all_views);

        //Handle Auto Rotate Alert
        if (isRotationOn) {
            remoteViewsPortrait.setTextViewText(R.id.auto_rotate_text, context.getText(R.string.auto_rotate_on));
            remoteViewsLandscape.setTextViewText(R.id.auto_rotate_text, context.getText(R.string.auto_rotate_on));
        } else {
            remoteViewsPortrait.setTextViewText(R.id.auto_rotate_text, context.getText(R.string.auto_rotate_off));
            remoteViewsLandscape.setTextViewText(R.id.auto_rotate_text, context.getText(R.string.auto_rotate_off));
        }

        //Check FlashLight
        if (isFlashLightOn) {
            remoteViewsPortrait.setTextViewText(R.id.flashlight_text, context.getText(R.string.flashlight_on));
            remoteViewsPortrait.setImageViewResource(R.id.flashlight_image, R.drawable.ic_action_flash_on);
            remoteViewsLandscape.setTextViewText(R.id.flashlight_text, context.getText(R.string.flashlight_on));
            remoteViewsLandscape.setImageViewResource(R.id.flashlight_image, R.drawable.ic_action_flash_on);
        } else {
            remoteViewsPortrait.setTextViewText(R.id.flashlight_text, context.getText(R.string.flashlight_off));
            remoteViewsPortrait.setImageViewResource(R.id.flashlight_image, R.drawable.ic_action_flash_off);
            remoteViewsLandscape.setTextViewText(R.id.flashlight_text, context.getText(R.string.flashlight_off));
            remoteViewsLandscape.setImageViewResource(R.id.flashlight_image, R.drawable.ic_action_flash_off);
        }

        //Auto Bluetooth Handle
        if (isAutoBlueToothOn) {
            remoteViewsPortrait.setTextViewText(R.id.auto_bluetooth_text, context.getText(R.string.auto_bluetooth_on));
            remoteViewsLandscape.setTextViewText(R.id.auto_bluetooth_text, context.getText(R.string.auto_bluetooth_on));
        } else {
            remoteViewsPortrait.setTextViewText(R.id.auto_bluetooth_text, context.getText(R.string.auto_bluetooth_off));
            remoteViewsLandscape.setTextViewText(R.id.auto_bluetooth_text, context.getText(R.string.auto_bluetooth_off));
        }

        // The Bluetooth image shows the last activity icon, or a Bluetooth icon chosen by the flag
        // when no activity is stored.
        remoteViewsPortrait.setImageViewResource(R.id.auto_bluetooth_image, getCurrentAction(context));
        remoteViewsLandscape.setImageViewResource(R.id.auto_bluetooth_image, getCurrentAction(context));

        Utilities.createAutoNotification(context, remoteViewsPortrait, remoteViewsLandscape);
    }

    public static boolean isFlashLightOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        return prefs.getBoolean("FLASHON", false);
    }

    public static boolean isAutoBlueToothOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        return prefs.getBoolean("AUTO_BLUETOOTH_ON", false);
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so the
     * createNotification call that follows already sees true.
     */
    public static void setAutoBlueToothOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("AUTO_BLUETOOTH_ON", true).apply();
        Utilities.createNotification(context);
    }

    /**
     * setActionUnKnown also rebuilds the notification, so one call here redraws it twice. Clearing
     * the activity makes the icon fall back to the plain Bluetooth image.
     */
    public static void setAutoBlueToothOff(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("AUTO_BLUETOOTH_ON", false).apply();
        setActionUnKnown(context);
        Utilities.createNotification(context);
    }

    /**
     * Clears both flags in one edit but leaves ACTION unchanged and does not redraw the
     * notification.
     */
    public static void resetIndicators(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("AUTO_BLUETOOTH_ON", false).putBoolean("FLASHON", false).apply();
    }

    /**
     * Records the flag and redraws only; the camera is driven by FlashLightService, which writes
     * FLASHON itself.
     */
    public static void setFlashLightOn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("FLASHON", true).apply();
        Utilities.createNotification(context);
    }

    public static void setFlashLightOff(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("FLASHON", false).apply();
        Utilities.createNotification(context);
    }

    /**
     * The drawable resource id itself is stored, so getCurrentAction can return it directly as an
     * image resource.
     */
    public static void setActionCar(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putInt(ACTION, R.drawable.ic_action_car).apply();
        Utilities.createNotification(context);
    }

    public static void setActionBike(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putInt(ACTION, R.drawable.ic_action_bicycle).apply();
        Utilities.createNotification(context);
    }

    public static void setActionOnFoot(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putInt(ACTION, R.drawable.ic_action_on_foot).apply();
        Utilities.createNotification(context);
    }

    public static void setActionStill(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putInt(ACTION, R.drawable.ic_action_still).apply();
        Utilities.createNotification(context);
    }

    /**
     * -1 marks that no activity is stored, which getCurrentAction replaces with a Bluetooth icon.
     */
    public static void setActionUnKnown(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        prefs.edit().putInt(ACTION, -1).apply();
        Utilities.createNotification(context);
    }

    /**
     * A stored or missing -1 with the flag on gives ic_action_bluetooth_connected, and with the
     * flag off gives ic_action_bluetooth. A stored value such as ic_action_car's id is returned
     * unchanged, whatever the flag.
     */
    public static int getCurrentAction(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.bralavo.services", Context.MODE_PRIVATE);
        int retAction = prefs.getInt(ACTION, -1);
        if (retAction == -1) {
            if (Utilities.isAutoBlueToothOn(context)) {
                retAction = R.drawable.ic_action_bluetooth_connected;
            } else {
                retAction = R.drawable.ic_action_bluetooth;
            }
        }
        return retAction;
    }

}
