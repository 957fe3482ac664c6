/*
 * On any broadcast, clears the stored flashlight flag, which redraws the notification without
 * touching the camera. When auto-Bluetooth is marked on, it also starts BluetoothServiceStart with
 * START_AUTO_BLUETOOTH_ACTION.
 */
package com.bralavo.easy.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bralavo.easy.notifications.services.BluetoothServiceStart;
import com.bralavo.easy.notifications.utils.Utilities;

public class RegisterToActivityRecognotionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utilities.setFlashLightOff(context);
        if (Utilities.isAutoBlueToothOn(context)) {
            // That service flips the flag on this action and flips it again in onConnected, so
            // activity updates are requested anew and the flag ends true.
            Intent intentRegisterToBluetoothActRec = new Intent(context, BluetoothServiceStart.class);
            intentRegisterToBluetoothActRec.setAction(Utilities.START_AUTO_BLUETOOTH_ACTION);
            context.startService(intentRegisterToBluetoothActRec);
        }
    }
}
