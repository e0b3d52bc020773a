package com.britevio.view.activity;

import android.app.Activity;

/** The home screen of ESM (proposal) dealers (extra From); started by name only here. */
public class ESMHome extends Activity {
}
