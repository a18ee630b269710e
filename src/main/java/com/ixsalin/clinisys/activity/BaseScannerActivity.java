package com.ixsalin.clinisys.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixsalin.clinisys.R;

/**
 * Base of the scanner screens: the layout's toolbar becomes the action bar, whose Up arrow acts
 * as the back key, so a scanner leaves the same way either way.
 */
public class BaseScannerActivity extends AppCompatActivity {

    /**
     * Call after setContentView, with a layout holding a Toolbar of id toolbar.
     */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
