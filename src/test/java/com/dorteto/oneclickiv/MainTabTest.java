/*
 * Checks what a tap on MainTab's start button does. The loading indicator is visible while the
 * background task is pending and hidden after it completes. A notification with id 73174 is posted
 * that opens MainActivity, and showOverlay is stopped and then started with the foreground action.
 * A list command is broadcast to NotificationListen.
 */
package com.dorteto.oneclickiv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    @Test
    public void startPostsTheNotificationRestartsTheOverlayAndAsksForTheList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTab tab = (MainTab) activity.getCurrentActivity();
        List<Runnable> background = new ArrayList<>();
        // Queues the task's background work instead of running it, so the indicator can be checked
        // while the task is still pending.
        ShadowPausedAsyncTask.overrideExecutor(background::add);

        tab.MainStartBtn.performClick();
        assertEquals(View.VISIBLE, tab.MainTabLoading.getVisibility());
        background.get(0).run();
        // Idling the main looper delivers what the finished task posts back, which hides the
        // indicator.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, tab.MainTabLoading.getVisibility());

        Application app = RuntimeEnvironment.getApplication();
        // 73174 is also the id showOverlay uses for its foreground notification, so the two post
        // under one id.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(73174);
        assertEquals("IVSnap", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.ivbtn, notification.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        ShadowApplication shadowApp = shadowOf(app);
        // The overlay service is stopped before it is started again with the foreground action.
        assertEquals(showOverlay.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        Intent started = shadowApp.getNextStartedService();
        assertEquals(showOverlay.class.getName(), started.getComponent().getClassName());
        assertEquals(MainTab.STARTFOREGROUND_ACTION, started.getAction());
        Intent list = shadowApp.getBroadcastIntents().get(0);
        assertEquals("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE", list.getAction());
        assertEquals("list", list.getStringExtra("command"));
    }
}
