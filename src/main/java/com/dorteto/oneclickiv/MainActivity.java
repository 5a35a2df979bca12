/*
 * Hosts six tabs, each running its own activity inside the TabHost, and switches between them when
 * one of six navigation layouts is clicked. onCreate adds the tabs in a fixed order, so each tab's
 * index matches the index that onClick selects for a navigation id. After setting up the tabs,
 * onCreate runs the permission checks and then loads a banner ad. The ad's pause and resume follow
 * the activity's onPause and onResume. The permission checks open settings screens or send
 * requests but do not wait for the user's answer.
 */
package com.dorteto.oneclickiv;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends TabActivity implements View.OnClickListener  {

    /**
     * Set in onCreate and used by onClick to change tabs by index.
     */
    TabHost tabHost;
    LinearLayout LLNavMain,LLNavEgg, LLNavCandy, LLNavTut, LLNavServer, LLNavSetting;
    TextView NavDex, NavMain, NavEgg, NavServer;
    AdView mAdView;

    final int myNotificationId = 73174;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /*
        * Init View
        * */
        LLNavMain = findViewById(R.id.LLNavMain);
        LLNavServer = findViewById(R.id.LLNavServer);
        LLNavEgg = findViewById(R.id.LLNavEgg);
        LLNavCandy = findViewById(R.id.LLNavCandy);
        LLNavTut = findViewById(R.id.LLNavTut);
        LLNavSetting = findViewById(R.id.LLNavSetting);


        /*
        * Init Tab
        * */
        tabHost = findViewById(android.R.id.tabhost);
        // The host used from here on is the one TabActivity returns from getTabHost.
        tabHost = getTabHost();

        // The tags only name the specs; tabs are chosen by index elsewhere, never by tag.
        TabHost.TabSpec tab1 = tabHost.newTabSpec("Main Tab");
        TabHost.TabSpec tab2 = tabHost.newTabSpec("Server Tab");
        TabHost.TabSpec tab3 = tabHost.newTabSpec("Eggs tab");
        TabHost.TabSpec tab4 = tabHost.newTabSpec("Candy tab");
        TabHost.TabSpec tab5 = tabHost.newTabSpec("Tut tab");
        TabHost.TabSpec tab6 = tabHost.newTabSpec("Settings tab");

        // Set the Tab name and Activity
        // that will be opened when particular Tab will be selected
        tab1.setIndicator("Tab1");
        tab1.setContent(new Intent(this,MainTab.class));

        // The addTab order fixes the indices: Main 0, Server 1, Eggs 2, Candy 3, Tut 4, Settings
        // 5.
        tabHost.addTab(tab1);

        tab2.setIndicator("Tab2");
        tab2.setContent(new Intent(this,ServerTab.class));
        tabHost.addTab(tab2);

        tab3.setIndicator("Tab3");
        tab3.setContent(new Intent(this,EggTab.class));
        tabHost.addTab(tab3);

        tab4.setIndicator("Tab4");
        tab4.setContent(new Intent(this,CandyTab.class));
        tabHost.addTab(tab4);

        tab5.setIndicator("Tab5");
        tab5.setContent(new Intent(this,TutTab.class));
        tabHost.addTab(tab5);

        tab6.setIndicator("Tab6");
        tab6.setContent(new Intent(this,SettingTab.class));
        tabHost.addTab(tab6);

        tabHost.setCurrentTab(0);

        // All six layouts share this activity as their listener, and onClick tells them apart by
        // view id.
        LLNavMain.setOnClickListener(this);
        LLNavServer.setOnClickListener(this);
        LLNavEgg.setOnClickListener(this);
        LLNavCandy.setOnClickListener(this);
        LLNavTut.setOnClickListener(this);
        LLNavSetting.setOnClickListener(this);

        // Runs before the ad setup; any settings screen it starts opens on top without stopping
        // the rest of onCreate.
        mCheckPermission();

        // The ad app id comes from a string resource, and mAdView must be assigned here because
        // onResume and onPause call it.
        MobileAds.initialize(getApplicationContext(), getString(R.string.AppADID));
        mAdView = findViewById(R.id.adView);
        // Registers the emulator as a test device, so ad requests from an emulator are marked as
        // test requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAdView.pause();
    }

    @Override
    public void onClick(View v) {

        // A view id that matches none of the cases leaves the current tab unchanged.
        switch (v.getId())
        {
            case R.id.LLNavMain:{
                tabHost.setCurrentTab(0);
                break;
            }
            case R.id.LLNavServer:{
                tabHost.setCurrentTab(1);
                break;
            }
            case R.id.LLNavEgg:
            {
                tabHost.setCurrentTab(2);
                break;
            }
            case R.id.LLNavCandy:
            {
                tabHost.setCurrentTab(3);
                break;
            }
            case R.id.LLNavTut:
            {
                tabHost.setCurrentTab(4);
                break;
            }
            case R.id.LLNavSetting:
            {
                tabHost.setCurrentTab(5);
                break;
            }


        }
    }



    /**
     * Makes three independent checks in order: overlay access, runtime permissions, then
     * notification listener access; none of them depends on the result of an earlier one.
     */
    private void mCheckPermission() {
        // From API 23 overlay access is granted on a system settings screen, and
        // Settings.canDrawOverlays is only available from that level.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // The "package:" URI followed by this app's package name opens the settings page
                // for this app rather than the general list.
                Intent myIntent = new Intent( "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse( "package:" + this.getPackageName()));
                startActivity(myIntent);
            }
        }
        else{
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 marks the overlay request in any result callback.
                ActivityCompat.requestPermissions(this,
                        new String[] { android.Manifest.permission.SYSTEM_ALERT_WINDOW }, 101 );
            }
        }

        // Request codes 102 to 104 tell these requests apart in any result callback. Only one
        // request is taken at a time, so write access is asked for along with read access.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.INTERNET}, 102);
        }
        // If read access is missing, code 103 asks for read and write together; if read is granted
        // but write is not, code 104 asks for write alone; if both are granted, no request is
        // sent.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
        }



        // This secure setting holds the enabled listener components as one string, and it can be
        // null.
        String notificationselect = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");

        boolean listenerEnabled = false;
        if (notificationselect != null) {
            // A plain substring test, so any entry that contains the package name counts as
            // enabled.
            listenerEnabled = notificationselect.contains("com.dorteto.oneclickiv");
        }
        // When the setting is null or lacks the package, a toast explains why and the listener
        // settings screen opens in a new task.
        if (!listenerEnabled) {
            Toast.makeText(getApplicationContext(), "Please grant notification access to OneClickIV", Toast.LENGTH_SHORT).show();
            Intent srv = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            srv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(srv);

        }

    }
}
