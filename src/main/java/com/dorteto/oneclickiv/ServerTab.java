package com.dorteto.oneclickiv;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launched as the content of the second tab (index 1) in MainActivity.
 */
public class ServerTab extends Activity {
    /**
     * Only shows tab_server; keeps no state of its own.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_server);
    }
}
