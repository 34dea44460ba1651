/*
 * Robolectric tests of the come-back reminder service. The service is run once against a stored
 * last-visit time. A visit 25 hours old posts one ongoing notification, while a visit 23 hours old
 * or no stored visit posts none. Tapping the notification opens MainActivity, which clears it, and
 * a boot broadcast starts the service.
 */
package com.cyroza.videolibs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The come-back reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest extends AppTestBase {
    private static final long HOUR = 60 * 60 * 1000L;

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static int postedAfterLastVisit(long millisAgo) {
        // A negative age leaves the stored time untouched, so the case with no stored visit can be
        // tested.
        if (millisAgo >= 0) Application.getInstance().getPreferensed().setTime(new Date().getTime() - millisAgo);
        // Runs one create and one start command synchronously, then counts what the service
        // posted.
        Robolectric.buildService(NotifServise.class).create().startCommand(0, 1);
        return shadowOf(notifications()).size();
    }

    @Test
    public void dayOldVisitPostsOngoingReminderWhoseTapOpensMainWhichClearsIt() {
        assertEquals(1, postedAfterLastVisit(25 * HOUR));
        Notification reminder = shadowOf(notifications()).getAllNotifications().get(0);
        assertTrue((reminder.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());

        // Only create runs here, so the reminder must already be cleared during MainActivity's
        // onCreate.
        Robolectric.buildActivity(MainActivity.class, tap).create();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void freshVisitOrNoneStoredPostsNothing() {
        assertEquals(0, postedAfterLastVisit(-1));
        assertEquals(0, postedAfterLastVisit(23 * HOUR));
    }

    @Test
    public void bootStartsTheReminderService() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // receiver's service start can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotifServise.class.getName(), started.getComponent().getClassName());
    }
}
