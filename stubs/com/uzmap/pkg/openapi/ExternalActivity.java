package com.uzmap.pkg.openapi;

import android.app.Activity;

/**
 * Stand-in for the APICloud runtime (vendor engine, not rebuilt): the activity that hosts an
 * APICloud page. Here a plain Activity.
 */
public class ExternalActivity extends Activity {
}
