package com.britevio.view.activity;

import android.app.Activity;

/** The options compare screen of a custom proposal, shown when its wizard ends. */
public class ESMCompareProposalNew extends Activity {
}
