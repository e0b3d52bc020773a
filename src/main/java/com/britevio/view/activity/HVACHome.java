package com.britevio.view.activity;

import android.app.Activity;

/** The home screen of PPP (flat-rate) dealers (extra From); started by name only here. */
public class HVACHome extends Activity {
}
