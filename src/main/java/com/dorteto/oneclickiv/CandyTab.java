/*
 * Shows the candy tab's layout; MainActivity opens it as its fourth tab.
 */
package com.dorteto.oneclickiv;

import android.app.Activity;
import android.os.Bundle;

public class CandyTab extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_candy);
    }
}
