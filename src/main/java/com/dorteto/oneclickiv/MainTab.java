/*
 * Shows a start button that runs a background task and shows a loading view while the task runs.
 * The task posts a notification whose tap opens MainActivity with a back stack. It then restarts
 * the showOverlay service with the foreground action and broadcasts a "list" command. The loading
 * view is shown in onPreExecute and hidden again in onPostExecute.
 */
package com.dorteto.oneclickiv;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.TextView;

public class MainTab extends Activity implements View.OnClickListener  {
    TextView MainStartBtn, MainTabLoading;
    /**
     * Same value as MainActivity's field; reusing one id makes each new notification replace the
     * earlier one.
     */
    final int myNotificationId = 73174;

    /**
     * Set as the action of the intent that starts showOverlay.
     */
    public static String STARTFOREGROUND_ACTION = "com.dorteto.onclickiv.action.startforeground";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main);

        MainStartBtn = findViewById(R.id.MainStartBtn);
        MainTabLoading = findViewById(R.id.MainTabLoading);

        MainStartBtn.setOnClickListener(this);

        // Stays hidden until a task starts.
        MainTabLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // An AsyncTask instance can execute only once, so every click creates a new runner, and
        // repeated clicks start separate tasks.
        AsyncTaskRunner runner = new AsyncTaskRunner();
        runner.execute();
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MainTab.this)
                    .setSmallIcon(R.drawable.ivbtn)
                    .setContentTitle("IVSnap")
                    .setContentText("IVSnap");

            Intent mainIntent = new Intent(MainTab.this, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(MainTab.this);
            // The back stack holds MainActivity's declared parents, followed by the main intent
            // itself.
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(mainIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent and
            // updates it instead of creating a second one.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(myNotificationId, mBuilder.build());

            Intent srv = new Intent(MainTab.this, showOverlay.class);
            // A running instance is stopped before the start request that carries the foreground
            // action.
            MainTab.this.stopService(srv);
            srv.setAction(STARTFOREGROUND_ACTION);
            MainTab.this.startService(srv);

            // Receivers registered for this action get an extra named "command" with the value
            // "list".
            Intent i = new Intent("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE");
            i.putExtra("command",	 "list");
            sendBroadcast(i);

            // The result is ignored; onPostExecute only hides the loading view.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground returns.
            MainTabLoading.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPreExecute() {
            MainTabLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

    }


}
