package com.dorteto.oneclickiv;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launched as the content of the fifth tab (index 4) in MainActivity.
 */
public class TutTab extends Activity {
    /**
     * Only shows tab_tut; keeps no state of its own.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_tut);
    }
}
