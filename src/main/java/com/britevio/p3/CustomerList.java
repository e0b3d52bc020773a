package com.britevio.p3;

import android.app.Activity;

/** The customer list; started by name only here (after a customer is removed from the device). */
public class CustomerList extends Activity {
}
