package com.britevio.ppp.activity;

import android.app.Activity;

/** The data sync after a login (extras isFirstSync, notifyDownload); started by name only here. */
public class MainSyncActivity extends Activity {
}
