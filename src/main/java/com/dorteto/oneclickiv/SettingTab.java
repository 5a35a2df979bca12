package com.dorteto.oneclickiv;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launched as the content of the sixth tab (index 5) in MainActivity.
 */
public class SettingTab extends Activity {
    /**
     * Only shows tab_setting; keeps no state of its own.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_setting);
    }
}
