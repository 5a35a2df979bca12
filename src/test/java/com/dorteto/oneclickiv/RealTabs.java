package com.dorteto.oneclickiv;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): Robolectric's own shadows of these classes keep a tab
 * list of their own and host no activity, so these empty shadows take their place and let the
 * framework's real code host each tab's activity, as on a device.
 */
public class RealTabs {
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * The class is not in the SDK jar, so it is named by string. Returning false keeps a tab's
     * activity intent from being treated as a sandbox activity.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    @Implements(ActivityGroup.class)
    public static class Group extends ShadowActivity {
    }

    /**
     * Extends Group because TabActivity extends ActivityGroup, and shadows follow the class
     * hierarchy.
     */
    @Implements(TabActivity.class)
    public static class Tabs extends Group {
    }
}
