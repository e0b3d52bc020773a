package com.britevio.view.dialog;

import android.app.Activity;

/** Step 3 of the service-agreement renewal wizard (extra Back); started by name only here. */
public class RenewSAStep3 extends Activity {
}
