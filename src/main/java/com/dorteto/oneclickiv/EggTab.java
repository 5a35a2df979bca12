/*
 * Shows the egg tab's layout; MainActivity opens it as its third tab.
 */
package com.dorteto.oneclickiv;

import android.app.Activity;
import android.os.Bundle;

public class EggTab extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_egg);
    }
}
