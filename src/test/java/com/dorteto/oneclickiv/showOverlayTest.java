/*
 * Checks showOverlay's life cycle. Started with the foreground action, it posts foreground
 * notification 73174 and adds its button window. A click on the button broadcasts the read
 * command, and destroying the service removes the button.
 */
package com.dorteto.oneclickiv;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class showOverlayTest {

    @Test
    public void overlayRunsInTheForegroundWithAButtonThatAsksForAReading() {
        // Without the foreground action onStartCommand adds no button, and overlayBtn would stay
        // null.
        ServiceController<showOverlay> controller = Robolectric.buildService(showOverlay.class,
                new Intent().setAction(MainTab.STARTFOREGROUND_ACTION)).create().startCommand(0, 1);
        showOverlay service = controller.get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));

        assertEquals(73174, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(windows.getViews().contains(service.overlayBtn));

        service.overlayBtn.performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The read request is the most recent broadcast, so it is taken from the end of the list.
        Intent read = sent.get(sent.size() - 1);
        assertEquals("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE", read.getAction());
        assertEquals(showOverlay.READ_COMMAND, read.getStringExtra("command"));

        controller.destroy();
        // onDestroy's removeView takes the button off the window manager.
        assertFalse(windows.getViews().contains(service.overlayBtn));
    }
}
