/*
 * Test helpers that fetch the notification posted under Utilities.ID from Robolectric's
 * NotificationManager shadow and inflate its expanded RemoteViews, so tests read texts and image
 * resources as shown. Every text or image call inflates a fresh view from the currently posted
 * notification, so it reflects the latest post.
 */
package com.bralavo.easy.notifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavo.easy.notifications.utils.Utilities;

import org.robolectric.RuntimeEnvironment;

/** Reads the posted notification the way the status bar shows it: its views, inflated. */
public final class NotificationViews {

    private NotificationViews() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static Notification posted() {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing is posted under that id, which StartActivityTest checks after
        // the second tap.
        return shadowOf(manager).getNotification(Utilities.ID);
    }

    public static View expanded() {
        // Only bigContentView, the expanded layout, is inflated here; the collapsed contentView
        // must be applied by hand.
        return posted().bigContentView.apply(context(), new FrameLayout(context()));
    }

    public static String text(int id) {
        return ((TextView) expanded().findViewById(id)).getText().toString();
    }

    public static int image(int id) {
        // Gives the resource id Robolectric recorded for the drawable, so tests compare against
        // R.drawable values.
        return shadowOf(((ImageView) expanded().findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
