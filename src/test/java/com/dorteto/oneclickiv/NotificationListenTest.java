/*
 * Exercises NotificationListen through the broadcasts it receives. The list command answers with
 * each active notification's title. The read command loads the newest screenshot, reads its text,
 * computes IVs and shows the result window. writeScreenshot draws screenshots into the public
 * Pictures/Screenshots folder where the read path finds them. Other tests set a reading's fields
 * directly through reading(), call calcIV, and check the toast for each way a reading can fail.
 */
package com.dorteto.oneclickiv;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenTest {
    private static final String ACTION = "com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper lets the registered receiver handle the broadcast before the caller
     * asserts.
     */
    private void send(String command) {
        app.sendBroadcast(new Intent(ACTION).putExtra("command", command));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File screenshotFile() {
        // Every test writes the same Screenshot_1.png in this folder, so a later write replaces an
        // earlier one.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        folder.mkdirs();
        return new File(folder, "Screenshot_1.png");
    }

    /** Writes each text where displayData crops it from a 1080 x 1920 screenshot. */
    private void writeScreenshot(String cp, String name, String hp, String candy, String stardust) throws IOException {
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(0xFF3E8E7E);
        // A coloured band behind the top 300 rows, on which the CP is drawn in white.
        canvas.drawRect(0, 0, 1080, 300, paint);
        // No anti-aliasing, so that the CP's and the name's pixels keep their exact colours.
        paint.setAntiAlias(false);
        paint.setTextSize(60);
        paint.setColor(Color.WHITE);
        canvas.drawText(cp, 380, 185, paint);
        // The name must be drawn in the NameColor resource, the colour that keeps it apart from
        // the rest of the screen.
        paint.setColor(app.getResources().getColor(R.color.NameColor));
        canvas.drawText(name, 300, 945, paint);
        paint.setTextSize(40);
        paint.setColor(Color.BLACK);
        canvas.drawText(hp, 380, 1052, paint);
        canvas.drawText(stardust, 550, 1565, paint);
        paint.setTextSize(34);
        canvas.drawText(candy, 550, 1440, paint);
        try (OutputStream out = new FileOutputStream(screenshotFile())) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void listBroadcastsEachActiveNotificationsTitleUntilDestroyed() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app).setContentTitle("IVSnap").setSmallIcon(R.drawable.ivbtn).build();
        manager.notify(73174, notification);
        ServiceController<NotificationListen> controller = Robolectric.buildService(NotificationListen.class).create();
        ShadowNotificationListenerService listener = Shadow.extract(controller.get());
        // Registering the notification as active on the listener's shadow is what lets list report
        // it back.
        listener.addActiveNotification("com.dorteto.oneclickiv", 73174, notification);

        send("list");
        List<String> events = new ArrayList<>();
        // Only broadcasts that carry a notification_event extra are the service's answers; the
        // list request itself carries none.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.hasExtra("notification_event")) {
                events.add(sent.getStringExtra("notification_event"));
            }
        }
        assertEquals(List.of("IVSnap"), events);

        controller.destroy();
        // Destroying the listener removes notification 73174 from the manager.
        assertNull(shadowOf(manager).getNotification(73174));
        int sentBefore = shadowOf(app).getBroadcastIntents().size();
        send("list");
        // The only new broadcast is the test's own list request, so after destroy nothing answers
        // it.
        assertEquals(sentBefore + 1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void overlayButtonHasTheNewestScreenshotReadAndShown() throws IOException {
        writeScreenshot("CP1554", "Venusaur", "122/122", "BULBASAUR CANDY", "2500");
        NotificationListen service = Robolectric.buildService(NotificationListen.class).create().get();
        showOverlay overlay = Robolectric.buildService(showOverlay.class,
                new Intent().setAction(MainTab.STARTFOREGROUND_ACTION)).create().startCommand(0, 1).get();

        overlay.overlayBtn.performClick();
        // The click broadcasts read, and idling lets the listener run the whole read and IV path
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1554", service.cpInput.getText().toString());
        assertEquals("Venusaur", service.nameString);
        assertEquals("122", service.hpInput.getText().toString());
        // The candy line "BULBASAUR CANDY" is shown as the family name alone.
        assertEquals("BULBASAUR", service.candyDisplay.getText().toString());
        assertEquals("2500", service.sdDisplay.getText().toString());
        assertEquals("83.1", service.avgIVTV.getText().toString());
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(service.resultView));
    }

    @Test
    public void screenshotStillBeingSavedIsToldToTryAgain() throws IOException {
        try (OutputStream out = new FileOutputStream(screenshotFile())) {
            // Writes only the first bytes of a PNG header, so the file exists but holds no image,
            // which the service treats as a screenshot still being written.
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        Robolectric.buildService(NotificationListen.class).create();

        send(showOverlay.READ_COMMAND);

        assertTrue(ShadowToast.showedToast("ScreenShot is being saved at the moment, please try again"));
    }

    @Test
    public void readWithNoScreenshotIsToldToTakeOne() {
        Robolectric.buildService(NotificationListen.class).create();
        File folder = screenshotFile().getParentFile();
        // The read must give the same toast first with the Screenshots folder removed and then
        // after mkdirs makes it again.
        folder.delete();

        send(showOverlay.READ_COMMAND);
        assertTrue(ShadowToast.showedToast("No screenshot found, please take one and try again"));

        // Cleared so the second assertion can pass only on a toast from the second read.
        ShadowToast.reset();
        folder.mkdirs();
        send(showOverlay.READ_COMMAND);
        assertTrue(ShadowToast.showedToast("No screenshot found, please take one and try again"));
    }

    @Test
    public void unreadableTextIsToldAndNotTakenFromTheLastReading() throws IOException {
        // The last reading's values stay in the service; the new screenshot's CP can't be read.
        reading(929, 100, 2500, "BULBASAUR", "Ivysaur");
        // The service from reading() still holds 929 from before, and the toast shows that the
        // unread CP is not filled in from it.
        writeScreenshot("", "Ivysaur", "100/100", "BULBASAUR CANDY", "2500");
        send(showOverlay.READ_COMMAND);
        assertEquals("Unable to read information", ShadowToast.getTextOfLatestToast());

        // This time the CP can be read but the candy line is empty, so no family is found.
        writeScreenshot("CP929", "Ivysaur", "100/100", "", "2500");
        send(showOverlay.READ_COMMAND);
        assertEquals("Candy Name wrong", ShadowToast.getTextOfLatestToast());
    }

    /** A service as the host creates it, holding a reading of the values that displayData leaves. */
    private static NotificationListen reading(int cp, int hp, int stardust, String candy, String name) {
        NotificationListen service = Robolectric.buildService(NotificationListen.class).create().get();
        // Setting the parsed fields directly skips reading a screenshot, so calcIV runs on chosen
        // values.
        service.cpInt = cp;
        service.hpInt = hp;
        service.sdInt = stardust;
        service.candyString = candy;
        service.nameString = name;
        return service;
    }

    // Ivysaur (base 151/143/155) at level 20 (CPM 0.5974) with IVs 10/12/14, 80.0%:
    // CP = floor(161 * sqrt(155 * 169) * 0.5974^2 / 10) = 929, HP = floor(169 * 0.5974) = 100.
    // For 2500 stardust (levels 19 to 20.5) twelve IV sets fit, from 25/45 to 42/45.
    @Test
    public void calcIVShowsTheRangeOfIVsThatFitTheReading() {
        NotificationListen service = reading(929, 100, 2500, "BULBASAUR", "Ivysaur");

        service.calcIV();

        // The percentages are IV sums out of 45: 25/45 gives the minimum of 55.6, 42/45 gives the
        // maximum of 93.3, and 74.4 is the average shown.
        assertEquals("74.4", service.avgIVTV.getText().toString());
        assertEquals("55.6", service.minIVTV.getText().toString());
        assertEquals("93.3", service.maxIVTV.getText().toString());
    }

    @Test
    public void calcIVSearchesTheCandyFamilyWhenTheNameIsNotFound() {
        // Ivysaurl matches no entry in Names, so calcIV searches the BULBASAUR family's three
        // species, settles on Ivysaur and shows that name in nameDisplay.
        NotificationListen service = reading(929, 100, 2500, "BULBASAUR", "Ivysaurl");

        service.calcIV();

        assertEquals("Ivysaur", service.nameDisplay.getText().toString());
        assertEquals("74.4", service.avgIVTV.getText().toString());
    }

    @Test
    public void calcIVToastsWhatKeepsItFromAResult() {
        // A CP of 0 counts as not read.
        reading(0, 100, 2500, "BULBASAUR", "Ivysaur").calcIV();
        assertEquals("Unable to read information", ShadowToast.getTextOfLatestToast());

        // The candy must match a BaseNames entry exactly; extra letters match no family.
        reading(929, 100, 2500, "BULBASAURCAN", "Ivysaur").calcIV();
        assertEquals("Candy Name wrong", ShadowToast.getTextOfLatestToast());

        // Charmander is the species just after the Bulbasaur family's three.
        reading(929, 100, 2500, "BULBASAUR", "Charmander").calcIV();
        assertEquals("Unable to read the information", ShadowToast.getTextOfLatestToast());

        // Even at 15/15/15 and level 20.5, Ivysaur reaches only about 995 CP, so no IV set fits
        // 5000.
        reading(5000, 100, 2500, "BULBASAUR", "Ivysaur").calcIV();
        assertEquals("Sorry,no result found. Please check your input again.", ShadowToast.getTextOfLatestToast());

        // When the name is not in Names and no family member fits, the toast differs from the one
        // given for a known name.
        reading(5000, 100, 2500, "BULBASAUR", "Ivysaurl").calcIV();
        assertEquals("Unable to find IV", ShadowToast.getTextOfLatestToast());
    }
}
