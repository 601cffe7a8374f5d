/*
 * Shows the activity_scanning_ware layout and nothing more; it keeps no state and handles no
 * input.
 */
package com.taltevio.app.ware;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.taltevio.app.R;

public class ScanningWareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning_ware);
    }
}
