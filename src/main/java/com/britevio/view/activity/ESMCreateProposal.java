package com.britevio.view.activity;

import android.app.Activity;

/** The proposal screen; the wizard's last step returns here with extra isFromStep. */
public class ESMCreateProposal extends Activity {
}
