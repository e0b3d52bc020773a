package com.britevio.view.dialog;

import android.app.Activity;

/** Step 1 of the service-agreement renewal wizard (extra Back, FromInvoice); started by name only here. */
public class RenewSAStep1 extends Activity {
}
