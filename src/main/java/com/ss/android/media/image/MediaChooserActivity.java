/*
 * Builds its layout in code as one frame container and, on first creation only, adds the chooser
 * fragment with the intent's chooser config copied into its arguments.
 */
package com.ss.android.media.image;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.ss.android.media.R;

/**
 * Hosts the gallery chooser fragment; the chooser config comes in the intent.
 */
public class MediaChooserActivity extends FragmentActivity {
    private static final int CONTAINER_ID = R.id.media_chooser_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // Skipped when restoring from saved state, because the fragment manager re-adds the
        // earlier fragment itself; adding again would stack two choosers in the container.
        if (savedInstanceState == null) {
            MaterialMediaChooserFragment fragment = new MaterialMediaChooserFragment();
            Bundle args = new Bundle();
            args.putParcelable("media_chooser_config", getIntent().getParcelableExtra("media_chooser_config"));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }
}
