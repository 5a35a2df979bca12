/*
 * Checks MainActivity's startup under Robolectric. It hosts six tabs and shows MainTab first. When
 * access is missing, it opens the overlay and notification-listener settings, shows a toast and
 * asks for the storage permissions; when every access is granted, it does none of these. Each nav
 * item and tab index also brings up the matching activity and layout. Every test builds a fresh
 * activity through start(), so whatever the activity does while it is set up has already happened
 * before the first assertion.
 */
package com.dorteto.oneclickiv;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity start() {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the tab host and its first tab exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startHostsTheTabsAndAsksForMissingAccess() {
        MainActivity activity = start();

        assertEquals(6, activity.tabHost.getTabWidget().getTabCount());
        assertEquals(MainTab.class, activity.getCurrentActivity().getClass());

        ShadowActivity shadow = Shadow.extract(activity);
        List<Intent> started = new ArrayList<>();
        // Drains every started intent and puts each one at the front, which reverses the order
        // they are handed back in. The assertions below rely on the overlay-settings intent ending
        // up at index 0 and the listener-settings intent at the last index.
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            started.add(0, next);
        }
        Intent overlay = started.get(0);
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.getAction());
        // The package: URI names this app, so the overlay permission screen opens for it.
        assertEquals("package:com.dorteto.oneclickiv", overlay.getDataString());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started.get(started.size() - 1).getAction());
        assertEquals("Please grant notification access to OneClickIV", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(shadow.getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void startWithAccessGrantedOpensNoSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Each grant below matches an access the first test saw requested: drawing overlays, the
        // secure setting that lists enabled listeners by package/class component name, and the
        // runtime permissions.
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.dorteto.oneclickiv/com.dorteto.oneclickiv.NotificationListen");
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity activity = start();

        ShadowActivity shadow = Shadow.extract(activity);
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navItemsShowTheirTabs() {
        MainActivity activity = start();
        int[] nav = {R.id.LLNavMain, R.id.LLNavServer, R.id.LLNavEgg, R.id.LLNavCandy, R.id.LLNavTut, R.id.LLNavSetting};
        Class<?>[] tabs = {MainTab.class, ServerTab.class, EggTab.class, CandyTab.class, TutTab.class, SettingTab.class};

        // Walks from the last nav item back to the first, so every click moves away from the tab
        // currently shown. The final click returns to MainTab after the other tabs have been
        // opened.
        for (int i = nav.length - 1; i >= 0; i--) {
            activity.findViewById(nav[i]).performClick();
            assertEquals(i, activity.tabHost.getCurrentTab());
            assertEquals(tabs[i], activity.getCurrentActivity().getClass());
        }
    }

    @Test
    public void eachTabOpensWithItsLayout() {
        MainActivity activity = start();
        assertNotNull(activity.getCurrentActivity().findViewById(R.id.MainStartBtn));
        assertNotNull(activity.getCurrentActivity().findViewById(R.id.MainTabLoading));

        String[] words = {"Server", "Egg", "Candy", "Tut", "Setting"};
        for (int i = 0; i < words.length; i++) {
            // Tab 0 is MainTab, already checked by its own views. The other five layouts are told
            // apart by the text of the content frame's first child, which must be a TextView.
            activity.tabHost.setCurrentTab(i + 1);
            ViewGroup content = activity.getCurrentActivity().findViewById(android.R.id.content);
            assertEquals(words[i], ((TextView) content.getChildAt(0)).getText().toString());
        }
    }
}
