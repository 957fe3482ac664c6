/*
 * Checks that the start button in StartActivity toggles the app's ongoing notification: the first
 * click posts it and the second removes it.
 */
package com.bralavo.easy.notifications;

import static com.bralavo.easy.notifications.NotificationViews.context;
import static com.bralavo.easy.notifications.NotificationViews.posted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.widget.FrameLayout;

import com.bralavo.easy.notifications.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void buttonPostsTheOngoingNotificationAndASecondTapRemovesIt() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        activity.findViewById(R.id.start_button).performClick();

        Notification notification = posted();
        assertNotNull(notification);
        // The bit test holds even when other flags are set alongside FLAG_ONGOING_EVENT.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The collapsed view is checked separately because NotificationViews only inflates
        // bigContentView.
        assertNotNull(notification.contentView.apply(context(), new FrameLayout(context()))
                .findViewById(R.id.auto_bluetooth_button));
        // A fresh post shows the flashlight as off, since no FlashLightService has run.
        assertEquals(context().getString(R.string.flashlight_off),
                NotificationViews.text(R.id.flashlight_text));

        activity.findViewById(R.id.start_button).performClick();

        // posted() gives null once the notification is cancelled.
        assertNull(posted());
    }
}
