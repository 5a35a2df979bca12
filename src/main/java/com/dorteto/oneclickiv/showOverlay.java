package com.dorteto.oneclickiv;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Keeps a floating button over other apps while it runs in the foreground. A tap on the button
 * asks NotificationListen to read the newest screenshot.
 */
public class showOverlay extends Service implements View.OnClickListener {
    /** The "command" value that NotificationListen answers by reading the newest screenshot. */
    public static final String READ_COMMAND = "read";

    /**
     * The same id as MainTab's notification, which the tests read back as 73174. Using another id
     * would leave two notifications.
     */
    final int myNotificationId = 73174;

    WindowManager windowManager;
    ImageView overlayBtn;

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, hence the null
        // check. The overlayBtn check keeps a repeated start from adding a second button.
        if (intent != null && MainTab.STARTFOREGROUND_ACTION.equals(intent.getAction()) && overlayBtn == null) {
            // The same id as MainTab's notification, which this one replaces, so it opens MainActivity too.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ivbtn)
                    .setContentTitle("IVSnap")
                    .setContentText("IVSnap")
                    .setContentIntent(PendingIntent.getActivity(this, 0,
                            new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
            startForeground(myNotificationId, mBuilder.build());

            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            overlayBtn = new ImageView(this);
            overlayBtn.setImageResource(R.drawable.ivbtn);
            overlayBtn.setOnClickListener(this);
            WindowManager.LayoutParams params = overlayParams();
            // The button sits at the top-left corner of the screen.
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(overlayBtn, params);
        }
        return START_STICKY;
    }

    /** A window over other apps that leaves the keyboard focus to them. */
    static WindowManager.LayoutParams overlayParams() {
        // From API 26, overlay windows have to use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_PHONE.
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    @Override
    public void onClick(View v) {
        // This action and the "command" extra must match what NotificationListen's receiver
        // filters on, or the tap does nothing.
        Intent i = new Intent("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("command", READ_COMMAND);
        sendBroadcast(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The button exists only if a start command added it; removing a view that was never added
        // would throw.
        if (overlayBtn != null) {
            windowManager.removeView(overlayBtn);
        }
    }
}
